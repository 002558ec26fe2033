/*
 * Tests ResultsActivity built directly from an intent carrying finalScore and totalStrikes.
 * Covered: the results text and pictures for each strike count; best and running total scores kept
 * in preferences and sent to leaderboards when signed in; a per-screen counter; a banner request
 * that depends on consent; the retry route back to the main screen; and the sign-in gate on
 * leaderboards and achievements.
 */
package com.fenrivan.caloriesinfoodtrivia;

import static com.fenrivan.caloriesinfoodtrivia.QuizActivityTest.drawableId;
import static com.fenrivan.caloriesinfoodtrivia.QuizActivityTest.idle;
import static com.fenrivan.caloriesinfoodtrivia.QuizActivityTest.prefs;
import static com.fenrivan.caloriesinfoodtrivia.QuizActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    private static ResultsActivity show(Intent intent) {
        return Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
    }

    /**
     * Robolectric gives each test a fresh application and preferences, so scores and counters only
     * add up across screens shown within the same test.
     */
    private static ResultsActivity show(int finalScore, int totalStrikes) {
        return show(new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
                .putExtra("finalScore", finalScore).putExtra("totalStrikes", totalStrikes));
    }

    private static String text(ResultsActivity results) {
        return ((TextView) results.findViewById(R.id.textResults)).getText().toString();
    }

    private static LeaderboardsClient leaderboards() {
        return Games.getLeaderboardsClient(RuntimeEnvironment.getApplication(),
                GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void signedInResultsKeepAndSubmitTheBestAndTotalScores() {
        signIn();
        ResultsActivity results = show(500, 0);
        // Zero strikes gives "Outstanding", and the text has a space at each end.
        assertEquals(" Outstanding Your Score 500 ", text(results));
        assertEquals(500, prefs().getInt("bestscore", 0));
        assertEquals(500, leaderboards().getSubmittedScore(results.getString(R.string.best_score_leaderboard)));
        // A lower second score keeps the best at 500, both in preferences and on the leaderboard.
        // The total adds to 500 + 200 = 700 and is submitted. showadonstart goes up by one for
        // each results screen shown, so two screens give 2.
        show(200, 1);
        assertEquals(500, prefs().getInt("bestscore", 0));
        assertEquals(500, leaderboards().getSubmittedScore(results.getString(R.string.best_score_leaderboard)));
        assertEquals(700, prefs().getInt("totalscore", 0));
        assertEquals(700, leaderboards().getSubmittedScore(results.getString(R.string.total_scores_leaderboard)));
        assertEquals(2, prefs().getInt("showadonstart", 0));
    }

    @Test
    public void resultsTextAndStrikePicturesFollowTheStrikes() {
        // For each strike count from 0 to 3 the test checks the word, the results picture (good
        // for 0 to 2, strikeout for 3), and the strike pictures. The first strikes pictures are
        // lit and the rest cleared; for example, 2 strikes lights Strike1 and Strike2 and clears
        // Strike3.
        String[] words = {"Outstanding", "Great Work", "Good Effort", "3 Strikes"};
        int[] strikeIds = {R.id.Strike1image, R.id.Strike2image, R.id.Strike3image};
        for (int strikes = 0; strikes <= 3; strikes++) {
            ResultsActivity results = show(100, strikes);
            assertEquals(" " + words[strikes] + " Your Score 100 ", text(results));
            assertEquals(QuizBook.gameimages[strikes < 3 ? 0 : 1], drawableId(results.findViewById(R.id.resultsactorimage)));
            for (int i = 0; i < 3; i++) {
                assertEquals(QuizBook.gameimages[i < strikes ? 2 : 3], drawableId(results.findViewById(strikeIds[i])));
            }
        }
        // Without extras the screen shows score 0 with 3 strikes, and a 0 score leaves bestscore
        // at 0. showadonstart reaches 5 from the five screens in this test.
        ResultsActivity noExtras = show(new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class));
        assertEquals(" 3 Strikes Your Score 0 ", text(noExtras));
        assertEquals(0, prefs().getInt("bestscore", 0));
        assertEquals(5, prefs().getInt("showadonstart", 0));
    }

    @Test
    public void bannerAsksForNonPersonalizedAdsOnlyWithEuConsent() {
        // By default no npa extra is sent. With euconsent stored as 1, the banner asks AdMob for
        // non-personalized ads with npa set to "1".
        assertNull(((AdView) show(10, 0).findViewById(R.id.adView)).getLoadedRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        prefs().edit().putInt("euconsent", 1).commit();
        AdView banner = show(10, 0).findViewById(R.id.adView);
        assertEquals("1", banner.getLoadedRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void retryButtonAndMenuOpenTheMainScreen() {
        ResultsActivity results = show(10, 3);
        // The retry button and the retry menu item must each start MainActivity and finish the
        // results screen.
        results.findViewById(R.id.retry).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isFinishing());
        results = show(10, 3);
        shadowOf(results).clickMenuItem(R.id.retry);
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isFinishing());
    }

    @Test
    public void leaderboardsAndAchievementsNeedSignIn() {
        ResultsActivity results = show(10, 0);
        // Signed out, the leaderboard item only shows the sign-in toast and starts nothing. Signed
        // in, the leaderboard and achievement items start the Games intents once the looper runs
        // their tasks.
        shadowOf(results).clickMenuItem(R.id.leaderboard);
        assertEquals("Sign In To Submit Score, Access Hints, Leader Boards & Achievements!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(results).getNextStartedActivity());

        signIn();
        results = show(10, 0);
        shadowOf(results).clickMenuItem(R.id.leaderboard);
        idle(0);
        Intent board = shadowOf(results).getNextStartedActivity();
        shadowOf(results).clickMenuItem(R.id.achievement);
        idle(0);
        Intent achievements = shadowOf(results).getNextStartedActivity();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, board.getAction());
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, achievements.getAction());
    }
}
