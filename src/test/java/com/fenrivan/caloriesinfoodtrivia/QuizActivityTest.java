/*
 * Drives QuizActivity through whole games under Robolectric. Each test seeds the wheel number,
 * taps option buttons, advances the main looper clock, and reads views, QuizBook arrays and
 * private fields. Together they check scoring, strikes, the true/false layout, hints, the
 * third-strike dialogs, purchases and the hand-off to ResultsActivity. The helpers find the right
 * button by looking up the shown question text in QuizBook.questions and matching button labels
 * against correctOpt.
 */
package com.fenrivan.caloriesinfoodtrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * Button ids in A-to-D order. A position in this array also indexes the expected right-answer
     * backgrounds in the scoring test.
     */
    private static final int[] OPTIONS = {R.id.optA_Button, R.id.optB_Button, R.id.optC_Button, R.id.optD_Button};
    private ActivityController<QuizActivity> controller;
    private QuizActivity quiz;

    /**
     * The same preference file MainActivity writes the wheel number to. It is static so the other
     * test classes can import it.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("2131755050_MyPreferences", 0);
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due.
     * This is how the quiz's countdown and its delayed moves to the next question happen in tests.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs the player in as the main screen does. */
    static void signIn() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.sign_in).performClick();
        idle(0);
    }

    /**
     * Returns the resource id the view's drawable was created from, so pictures can be compared
     * with QuizBook ids.
     */
    static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The wheel number must be committed before setup, because the quiz uses it while being
     * created. Each call builds a fresh activity and replaces controller and quiz.
     */
    private void start(int wheelNo) {
        prefs().edit().putInt("wheelno", wheelNo).commit();
        controller = Robolectric.buildActivity(QuizActivity.class).setup();
        quiz = controller.get();
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private int score() {
        return Integer.parseInt(text(R.id.points));
    }

    /**
     * indexOf returns the first question with the shown text, so question texts within a file are
     * assumed distinct.
     */
    private String answer() {
        return QuizBook.correctOpt[Arrays.asList(QuizBook.questions).indexOf(text(R.id.question))];
    }

    private boolean trueFalse() {
        return answer().equals("True") || answer().equals("False");
    }

    private Button button(int id) {
        return quiz.findViewById(id);
    }

    private Button right() {
        for (int id : OPTIONS) {
            if (button(id).getText().toString().equals(answer())) return button(id);
        }
        throw new AssertionError("no button holds the answer");
    }

    /**
     * Only visible buttons count. A true/false question, with A and D hidden, yields one wrong
     * button; a four-option question yields three.
     */
    private List<Button> wrongs() {
        List<Button> wrongs = new ArrayList<>();
        for (int id : OPTIONS) {
            if (button(id).getVisibility() == View.VISIBLE && button(id) != right()) wrongs.add(button(id));
        }
        return wrongs;
    }

    private void answerRight() {
        right().performClick();
        // The one-second wait lets the quiz move on after a right answer; the scoring test sees "2
        // / 50" only after it.
        idle(1000);
    }

    /**
     * Keeps answering right until a four-option question shows, so that three distinct wrong
     * buttons exist for a strike-out.
     */
    private void skipTrueFalse() {
        while (trueFalse()) answerRight();
    }

    private int strikes() {
        return ReflectionHelpers.getField(quiz, "mStrikeNo");
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Clicks the given button on the latest dialog, then runs whatever work the click posted.
     */
    private static void press(int which) {
        dialog().getButton(which).performClick();
        idle(0);
    }

    /** Three wrong presses on one question: the third strike makes the quiz offer a way on. */
    private void thirdStrike() {
        skipTrueFalse();
        for (Button wrong : wrongs()) wrong.performClick();
        idle(0);
    }

    /**
     * The third strike may first offer a reward video, whose title starts with "Watch". Declining
     * it leads on to the purchase offer, which this helper asserts.
     */
    private void offerPurchase() {
        start(0);
        thirdStrike();
        if (title(dialog()).startsWith("Watch")) press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Purchase All Strikes?", title(dialog()));
    }

    /**
     * Checks that the quiz started ResultsActivity with the expected totalStrikes extra and is
     * finishing. The intent is returned so other extras can be checked.
     */
    private Intent results(int strikes) {
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(strikes, intent.getIntExtra("totalStrikes", -1));
        assertTrue(quiz.isFinishing());
        return intent;
    }

    @Test
    public void startShowsTheWheelFilesFirstQuestion() {
        start(7);
        String json = Utils.getJsonFromAssets(quiz, "data07.json");
        assertTrue(json.contains("\"text\":\"" + text(R.id.question) + "\""));
        // HelpersTest limits each file to the 50 pictures in QuizBook.images, so the sorted play
        // order must be 0 to 49, each exactly once.
        assertEquals(50, QuizBook.questions.length);
        int[] order = QuizBook.qnNo.clone();
        Arrays.sort(order);
        for (int i = 0; i < order.length; i++) assertEquals(i, order[i]);
        assertEquals("1 / 50", text(R.id.textQnNo));
        assertTrue(Integer.parseInt(text(R.id.textViewTimer)) >= 28);
        assertEquals("0", text(R.id.points));
        assertEquals(QuizBook.categorybkgdimage[7], drawableId(quiz.findViewById(R.id.Imagecategory)));
        assertTrue(right().getVisibility() == View.VISIBLE);
        // The banner, the interstitial, the rewarded ad and the billing client must all be loaded
        // or ready once setup returns.
        assertNotNull(((AdView) quiz.findViewById(R.id.adView)).getLoadedRequest());
        assertTrue(((com.google.android.gms.ads.InterstitialAd) ReflectionHelpers.getField(quiz, "mInterstitialAd")).isLoaded());
        assertTrue(((RewardedAd) ReflectionHelpers.getField(quiz, "rewardedAd")).isLoaded());
        assertTrue(((BillingClient) ReflectionHelpers.getField(quiz, "mBillingClient")).isReady());
    }

    @Test
    public void rightAnswersScoreAndTheFiftiethOpensResults() {
        start(3);
        Button right = right();
        // Expected backgrounds after a right answer on A to D. index is the right button's
        // position in OPTIONS.
        int[] green = {R.drawable.btnoptar, R.drawable.btnoptbr, R.drawable.btnoptcr, R.drawable.btnoptdr};
        int index = 0;
        while (OPTIONS[index] != right.getId()) index++;
        right.performClick();
        // A right answer pressed at once scores 75: 50 for being right plus the top time bonus of
        // 25.
        assertEquals(75, score());
        assertEquals(green[index], shadowOf(right.getBackground()).getCreatedFromResId());
        idle(1000);
        assertEquals("2 / 50", text(R.id.textQnNo));
        for (int i = 1; i < 50; i++) answerRight();
        Intent results = results(0);
        // Fifty right answers, each pressed without waiting, give 50 x 75 = 3750.
        assertEquals(50 * 75, results.getIntExtra("finalScore", -1));
    }

    @Test
    public void wrongAnswerCostsTwentyFiveNeverBelowZeroAndLightsAStrike() {
        start(5);
        Button wrong = wrongs().get(0);
        wrong.performClick();
        idle(1000);
        // The score starts at 0, so the 25-point loss is floored at 0 while the loss label still
        // shows -25.
        assertEquals(0, score());
        assertEquals("-25", text(R.id.losspoints));
        assertEquals(QuizBook.gameimages[2], drawableId(quiz.findViewById(R.id.Strike1image)));
        assertEquals(QuizBook.gameimages[3], drawableId(quiz.findViewById(R.id.Strike2image)));
        // Pressing the same wrong button again adds no strike and costs nothing.
        wrong.performClick();
        assertEquals(1, strikes());
        assertEquals(0, score());
        answerRight();
        assertEquals(50, score());
        // A wrong press on a later question costs 25 and adds a strike: 50 drops to 25 and strikes
        // go from 1 to 2.
        wrongs().get(0).performClick();
        assertEquals(25, score());
        assertEquals(2, strikes());
    }

    @Test
    public void timeBonusFollowsTheSecondsLeft() {
        start(1);
        // Waits and expected bonuses come in pairs. 0 s gives 25, each further 5 s takes 5 off, 27
        // s still gives 5, and 31 s gives nothing; every right answer adds 50 on top.
        int[] waitSeconds = {0, 5, 10, 15, 20, 27, 31};
        int[] bonus = {25, 20, 15, 10, 5, 5, 0};
        for (int i = 0; i < waitSeconds.length; i++) {
            idle(waitSeconds[i] * 1000L);
            int before = score();
            answerRight();
            assertEquals("after " + waitSeconds[i] + " s", 50 + bonus[i], score() - before);
        }
    }

    @Test
    public void trueFalseQuestionsShowOnlyBAndC() {
        start(0);
        // Four-option questions show all four buttons. The loop stops at the first true/false
        // question, which shows only B as True and C as False.
        while (!trueFalse()) {
            for (int id : OPTIONS) assertEquals(View.VISIBLE, button(id).getVisibility());
            answerRight();
        }
        assertEquals(View.INVISIBLE, button(R.id.optA_Button).getVisibility());
        assertEquals(View.INVISIBLE, button(R.id.optD_Button).getVisibility());
        assertEquals("True", button(R.id.optB_Button).getText().toString());
        assertEquals("False", button(R.id.optC_Button).getText().toString());
        assertEquals(View.VISIBLE, button(R.id.optC_Button).getVisibility());
    }

    @Test
    public void thirdStrikeRewardVideoClearsOneStrike() {
        // The reward video is not always offered, so the test plays fresh games up to 40 times
        // before it fails.
        for (int tries = 0; tries < 40; tries++) {
            start(2);
            thirdStrike();
            if (title(dialog()).equals("Watch A Reward Video To Clear A Strike")) {
                press(DialogInterface.BUTTON_POSITIVE);
                // Watching the video clears one strike: three drops to two, the third strike
                // picture goes back to the cleared one, and the game goes on.
                assertEquals(2, strikes());
                assertEquals(QuizBook.gameimages[3], drawableId(quiz.findViewById(R.id.Strike3image)));
                assertFalse(quiz.isFinishing());
                // The shown ad can't load again: coming back from it, the quiz loads a new one.
                controller.pause().resume();
                idle(0);
                assertTrue(((RewardedAd) ReflectionHelpers.getField(quiz, "rewardedAd")).isLoaded());
                return;
            }
        }
        fail("the reward video was never offered");
    }

    @Test
    public void thirdStrikeDeclinedEndsInResultsWithThreeStrikes() {
        // Declining the purchase ends the game, and the results receive all three strikes.
        offerPurchase();
        press(DialogInterface.BUTTON_NEGATIVE);
        results(3);
    }

    @Test
    public void streaksUnlockAchievementsAndEarnAHintOnlyWhenSignedIn() {
        start(4);
        // Five right answers in a row while signed out show neither the achievement message nor
        // the hint bulb. The same streak while signed in shows both and unlocks the 5-in-a-row
        // achievement.
        for (int i = 0; i < 5; i++) answerRight();
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.imageAchievementMsg).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.bulbbutton).getVisibility());

        signIn();
        start(4);
        for (int i = 0; i < 5; i++) answerRight();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.imageAchievementMsg).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.bulbbutton).getVisibility());
        assertTrue(Games.getAchievementsClient(quiz, GoogleSignIn.getLastSignedInAccount(quiz))
                .isUnlocked(quiz.getString(R.string.achievement_5_in_a_row)));
    }

    @Test
    public void hintPaysTwentyFiveAndHidesTheNextUnpressedWrongOption() {
        signIn();
        start(6);
        for (int i = 0; i < 5; i++) answerRight();
        // Past the streak that earns the bulb, a four-option question is needed so that three
        // wrong buttons exist; one of them is pressed before the hint.
        skipTrueFalse();
        List<Button> wrongs = wrongs();
        wrongs.get(0).performClick();
        int before = score();
        quiz.findViewById(R.id.bulbbutton).performClick();
        // After accepting the hint, the score is 25 above its value before the bulb was tapped.
        // The wrong option already pressed stays visible, the next wrong one is hidden, the third
        // and the right one stay, and the bulb goes away.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(before + 25, score());
        assertEquals(View.VISIBLE, wrongs.get(0).getVisibility());
        assertEquals(View.INVISIBLE, wrongs.get(1).getVisibility());
        assertEquals(View.VISIBLE, wrongs.get(2).getVisibility());
        assertEquals(View.VISIBLE, right().getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.bulbbutton).getVisibility());
    }

    @Test
    public void clearStrikesPurchaseEndsInResultsUnlessPaidAndSigned() throws Exception {
        // Three purchase outcomes, each in a fresh game that ends in results with three strikes. A
        // billing client with no answer set gives a "Purchase problem!" toast. An OK purchase
        // whose signature fails verification gives the invalid-signature toast and stores
        // purchased as 0. An already-owned item has its purchase token consumed.
        offerPurchase();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase problem!"));
        results(3);

        String json = "{\"productId\":\"clear_strikes\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}";
        // The test expects this signature to fail Security.verifyPurchase under the app's key.
        Purchase purchase = new Purchase(json, "c2lnbmF0dXJl");
        offerPurchase();
        BillingClient billing = ReflectionHelpers.getField(quiz, "mBillingClient");
        billing.setPurchaseAnswer(BillingClient.BillingResponseCode.OK, purchase);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error : Invalid Signature Purchase", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("purchased", -1));
        results(3);

        offerPurchase();
        billing = ReflectionHelpers.getField(quiz, "mBillingClient");
        billing.setPurchaseAnswer(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, purchase);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("token-1"), billing.getConsumedTokens());
        results(3);
    }

    @Test
    public void backPressGoesToChartboostOnlyWhileItsAdShows() {
        // While a Chartboost interstitial shows, the first back press goes to the ad and the quiz
        // stays open; the second press, with no ad showing, finishes the quiz.
        start(0);
        Chartboost.showInterstitial(CBLocation.LOCATION_LEVEL_START);
        quiz.onBackPressed();
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
    }
}
