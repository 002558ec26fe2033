/*
 * Shows the end-of-game screen. It reads the score and strike count passed in the launching
 * Intent, picks a verdict and images from QuizBook.gameimages, and displays them. On Google Play
 * builds with a signed-in player, it submits best and cumulative scores to leaderboards and keeps
 * both in private SharedPreferences, along with a counter that rises on every visit. All of these
 * edits are saved by a single apply. It then loads a banner ad whose request depends on a stored
 * consent flag, and its menu opens the Play Games leaderboard and achievement screens or returns
 * to MainActivity.
 */
package com.fenrivan.caloriesinfoodtrivia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class ResultsActivity extends AppCompatActivity {

    private GoogleSignInClient mGoogleSignInClient;

    // request codes we use when invoking an external activity
    private static final int RC_UNUSED = 5001;
    private static final int RC_SIGN_IN = 9001;

    private LeaderboardsClient mLeaderboardsClient;
    private PlayersClient mPlayersClient;
    private EventsClient mEventsClient;
    private AchievementsClient mAchievementsClient;
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's insets controller exists only once the content view has made the decor.
        setContentView(R.layout.activity_results);

        // On API 30 and later the status bar is hidden through the insets controller; older
        // versions fall back to the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // Only builds whose platform_id resource starts with "com.googleplay" install the toolbar,
        // with its title cleared, as the action bar that hosts the results menu.
        if(getString(R.string.platform_id).startsWith("com.googleplay")){
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }

        //Get the components
        TextView TVFinalScore = findViewById(R.id.textResults);
        Button RetryButton = findViewById(R.id.retry);
        ImageView ResultsActorImage = findViewById(R.id.resultsactorimage);
        ImageView Strike1Image = findViewById(R.id.Strike1image);
        ImageView Strike2Image = findViewById(R.id.Strike2image);
        ImageView Strike3Image = findViewById(R.id.Strike3image);

        //get the extras from the main activity
        int finalScore = 0;
        // These are the fallbacks: if there is no extras bundle, getInt on null throws, the catch
        // keeps the score at 0, and the strike count stays 3, giving "3 Strikes Your Score 0". A
        // bundle that lacks only a key gives 0 for that key.
        int totalStrikes = 3;
        String disp;
        try {
            Bundle bundle = getIntent().getExtras();
            assert bundle != null;
            Bundle extras = getIntent().getExtras();
            finalScore = extras.getInt("finalScore");
            totalStrikes = extras.getInt("totalStrikes");
        }catch (Exception e) {
            finalScore = 0;
        }

        //set the Final Score on the results screen
        // -- set it as part of the disp
        if(totalStrikes == 0){
            disp = "Outstanding";
            ResultsActorImage.setImageResource(QuizBook.gameimages[0]);
            Strike1Image.setImageResource(QuizBook.gameimages[3]);
            Strike2Image.setImageResource(QuizBook.gameimages[3]);
            Strike3Image.setImageResource(QuizBook.gameimages[3]);
        }else if(totalStrikes == 1){
            disp = "Great Work";
            ResultsActorImage.setImageResource(QuizBook.gameimages[0]);
            Strike1Image.setImageResource(QuizBook.gameimages[2]);
            Strike2Image.setImageResource(QuizBook.gameimages[3]);
            Strike3Image.setImageResource(QuizBook.gameimages[3]);
        }else if (totalStrikes == 2){
            disp = "Good Effort";
            ResultsActorImage.setImageResource(QuizBook.gameimages[0]);
            Strike1Image.setImageResource(QuizBook.gameimages[2]);
            Strike2Image.setImageResource(QuizBook.gameimages[2]);
            Strike3Image.setImageResource(QuizBook.gameimages[3]);
        }else {
            disp = "3 Strikes";
            ResultsActorImage.setImageResource(QuizBook.gameimages[1]);
            Strike1Image.setImageResource(QuizBook.gameimages[2]);
            Strike2Image.setImageResource(QuizBook.gameimages[2]);
            Strike3Image.setImageResource(QuizBook.gameimages[2]);
        }

        // For example, 1 strike and a score of 12 show " Great Work Your Score 12 ".
        TVFinalScore.setText(" " + disp + " Your Score " + finalScore + " ");

        //Get the preferences
        String filename = "2131755050_MyPreferences";
        // Every preference edit below goes through this one editor and is saved only by the apply
        // after the counter update.
        SharedPreferences sharedPref = getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if(getString(R.string.platform_id).startsWith("com.googleplay")){
            // Scores go to Play Games only when an account is cached and the score is positive, so
            // a zero score never changes the stored best or total.
            if(isSignedIn()){
                //If the score is > 0 - log the values to Google Play
                if(finalScore > 0){
                    int BestScore = sharedPref.getInt("bestscore", 0);
                    int TotalScore = sharedPref.getInt("totalscore", 0);

                    // The comparison is strict: with a stored best of 40, a score of 55 is
                    // submitted and stored, while a tie at 40 is not resubmitted.
                    if(finalScore > BestScore){
                        //log the new score
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScoreImmediate(getString(R.string.best_score_leaderboard), finalScore);
                        editor.putInt("bestscore", finalScore);
                    }
                    //Increment the total score and submit it
                    TotalScore = TotalScore + finalScore;
                    // The running total grows after every positive game and is resubmitted each
                    // time; a stored 100 plus a score of 55 sends 155 to the total-scores
                    // leaderboard.
                    editor.putInt("totalscore", TotalScore);
                    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .submitScoreImmediate(getString(R.string.total_scores_leaderboard), TotalScore);
                }
            }
        }

        //Increment the ad-on-start counter
        int interval = sharedPref.getInt("showadonstart", 0);
        // The counter rises on every results screen, whatever the sign-in state or score.
        interval = interval + 1;
        editor.putInt("showadonstart", interval);
        editor.apply();

        // finish() removes the results screen, so Back from the new MainActivity does not return
        // here; the menu's retry item does the same.
        RetryButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                //just close and go to the main screen
                Intent intent = new Intent(ResultsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //Initialize advertising
        int euconsented = sharedPref.getInt("euconsent", 0);
        // When euconsent is stored as 1, the request carries network extras: npa set to 1 asks for
        // non-personalized ads, and max_ad_content_rating is capped at G only when the
        // google_rating string starts with "G".
        if(euconsented == 1){
            Bundle extras = new Bundle();
            if(getString(R.string.google_rating).startsWith("G")){
                extras.putString("max_ad_content_rating", "G");
            }
            extras.putString("npa", "1");
            //noinspection CodeBlock2Expr
            MobileAds.initialize(this, initializationStatus -> {});
            // Initialization runs with an empty callback, and the ad load is issued right away
            // without waiting for it to finish.
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mAdView.loadAd(adRequest);
        }else{
            //noinspection CodeBlock2Expr
            MobileAds.initialize(this, initializationStatus -> {});
            // Without the consent flag the request carries no extras, so neither the rating cap
            // nor the npa flag applies.
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_results, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.retry) {
            Intent intent = new Intent(ResultsActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }if (id == R.id.leaderboard) {
            onShowLeaderboardsRequested();
            return true;
        }
        if (id == R.id.achievement) {
            onShowAchievementsRequested();
            return true;
        }

        // Only the retry, leaderboard and achievement items are handled here; each returns true to
        // consume the click, and any other id goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    //region SIGN IN
    private boolean isSignedIn() {
        // Checks only the account that GoogleSignIn caches from the last sign-in; no sign-in flow
        // is started here.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }
    //endregion

    //region LEADER BOARD
    private void onShowLeaderboardsRequested() {
        // With no cached account the player only gets a toast; the isFinishing check skips it
        // while the activity is closing.
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signedInAccount == null) {

            if(!isFinishing()){
                Toast.makeText(this, "Sign In To Submit Score, Access Hints, Leader Boards & Achievements!", Toast.LENGTH_LONG).show();
            }
        } else {
            // Request leaderboard
            Log.i("Show Leaderboard", "Entered");
            // The leaderboard Intent arrives asynchronously. On success it is launched under
            // RC_LEADERBOARD_UI, and on failure the exception message is shown unless the activity
            // is already finishing, since the callback may arrive after the user has left.
            Games.getLeaderboardsClient(this, signedInAccount)
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if(!isFinishing()){
                                String message = "Show Leaderboard Failed:" + e.getMessage();
                                Toast.makeText(ResultsActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
    //endregion

    //region ACHIEVEMENTS
    public void onShowAchievementsRequested() {
        // Follows the same flow as the leaderboard screen: a toast when no account is cached,
        // otherwise an asynchronous fetch of the achievements Intent, launched under
        // RC_ACHIEVEMENT_UI.
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signedInAccount == null) {
            // If the user is not signed in, ask them to sign in.
            if(!isFinishing()){
                Toast.makeText(this, "Sign In To Submit Score, Access Hints, Leader Boards & Achievements!", Toast.LENGTH_LONG).show();
            }
        } else {
            // Load the achievements.
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if(!isFinishing()){
                                String message = "Show Achievements Failed:" + e.getMessage();
                                Toast.makeText(ResultsActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
    //endregion
}
