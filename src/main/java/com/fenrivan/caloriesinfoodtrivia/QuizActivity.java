/*
 * Runs one round of a timed multiple-choice quiz. onCreate loads a shuffled question set from a
 * JSON asset picked by the stored wheel number, sets up the banner, interstitial and rewarded ads,
 * billing and the four option handlers, then shows the first question. Each option handler checks
 * the tap against mAnswer and updates score, streak and strikes through updateScore and the strike
 * images. It then either moves on through delayAndUpdateQuestion or ends the round in
 * goToShowResults. A third strike opens a rewarded-video or in-app purchase path that can clear
 * strikes. Billing callbacks write a "purchased" flag to shared preferences, and updateQuestion
 * reads that flag to decide on interstitials.
 */
package com.fenrivan.caloriesinfoodtrivia;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivan.caloriesinfoodtrivia.util.Security;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Serves as the BillingClient's purchase listener, set in setupBillingClient. It is also the
 * acknowledge callback that handlePurchase passes to acknowledgePurchase, so both billing results
 * come back to methods of this activity.
 */
public class QuizActivity extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    private static final String TAG = "QuizActivity";

    private ImageView mImageView;
    private TextView mScoreView;

    private TextView mQuestion;
    private TextView mBonusPoints;
    private TextView mLossPoints;

    private Button mOptAButton;
    private Button mOptBButton;
    private Button mOptCButton;
    private Button mOptDButton;

    /**
     * Text of the correct option for the current question. The handlers compare it with the option
     * strings by exact equality, so it matches an option only when the data spells it the same
     * way.
     */
    private String mAnswer;

    /**
     * Running score. Correct taps add 50 plus the timer bonus, wrong taps take 25 with a floor of
     * 0, and a hint adds 25.
     */
    private int mScore = 0;
    /**
     * Counts the questions shown. Before updateQuestion increments it, it is the position read
     * from the shuffled index array.
     */
    private int mQuestionNumber = 0;
    /**
     * Question number at which the last rewarded ad paid out. 0 means none yet, which turns off
     * the two-question interstitial pause in updateQuestion.
     */
    private int mLastRewardQnNo = 0;

    /**
     * Strike count. It is 0 to 3 in play, 4 while a reward video chosen to clear the third strike
     * is pending, and is sent to the results screen as totalStrikes.
     */
    int mStrikeNo = 0;

    ImageView mImageAchievementMsg;
    ImageView mStrike1Image;
    ImageView mStrike2Image;
    ImageView mStrike3Image;

    private ImageView mBulbShineButton;
    private ImageView mImageCategory;

    private TextView textQnNo;
    private TextView textViewTimer;
    private CountDownTimer countDownTimer;
    /**
     * Advances together with mQuestionNumber and feeds the "n / 50" progress label.
     */
    private int progressStatus=0;
    /**
     * Set when that option was tapped wrong on the current question, so repeat taps on it cost no
     * extra strike. The hint also skips pressed options when picking one to hide.
     */
    private boolean mOptAPressed, mOptBPressed, mOptCPressed, mOptDPressed;
    /**
     * True once any wrong tap happened on this question. Timer ticks then drop the time bonus to
     * 0.
     */
    private boolean mStrikeGiven;
    /**
     * Blocks the hint for the current question. It is set for True/False questions and after a
     * hint pays out.
     */
    private boolean mHintUsed;
    /**
     * Set when a streak achievement unlocks on a non-G rating build. updateScore then shows the
     * hint bulb.
     */
    private boolean mHintEarned;
    /**
     * Time bonus added on a correct tap, refreshed by each timer tick from 25 down to 0.
     */
    private int mBonusPts = 0;
    private String mBonusPts_str;
    private String mLossPts_str;
    /**
     * Correct answers needed to finish. Wrong answers do not advance the question, so
     * updateQuestion runs at most 50 times and the JSON data must hold at least 50 questions.
     */
    private int mTotalQns = 50;
    /**
     * Chooses between the QuizBook arrays filled from JSON and the arrays whose names end in 0.
     */
    private boolean jsonFileUsed = true;
    private int mCorrectQns = 0;
    /**
     * 1 when clear strikes was bought, read from the "purchased" preference. Gameplay
     * interstitials are only considered while it is 0.
     */
    private int mPurchased;
    /**
     * Stored wheel number. It picks the question file (0 to 18, any other value keeps data00.json)
     * and indexes QuizBook.categorybkgdimage.
     */
    private int mWheelNo;

    MediaPlayer mp;
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;

    private boolean mUserSignedIn;

    /**
     * Flag for the wait loop between log records in onCreate. updateWaitForPause sets it too.
     */
    private Boolean continueForLoop;

    /**
     * Option texts of the current question, kept for answer checks and for the hint that hides a
     * wrong option.
     */
    private String mOptA_str;
    private String mOptB_str;
    private String mOptC_str;
    private String mOptD_str;

    /**
     * Each streak achievement fires at most once per activity instance. onCreate resets these
     * flags.
     */
    private boolean m5CorrectQnsInARow;
    private boolean m10CorrectQnsInARow;
    private boolean m15CorrectQnsInARow;
    private boolean m20CorrectQnsInARow;
    private boolean m25CorrectQnsInARow;

    /**
     * Consecutive correct answers. A wrong tap resets it to 0, and updateScore unlocks
     * achievements at 5, 10, 15, 20 and 25.
     */
    private int mCorrectQnsInARow = 0;

    private static final String RIGHT_SOUND = "sfxright.mp3";
    private static final String WRONG_SOUND = "sfxwrong.mp3";

    private BillingClient mBillingClient;

    /**
     * Product id queried in getAvailableProducts and bought through purchaseSKU.
     */
    static final String SKU_CLEAR_STRIKES = "clear_strikes";
    static final int RC_REQUEST = 10001;
    /**
     * Purchase tokens already handed to consume, created on first use, so the same token is not
     * consumed twice.
     */
    private Set<String> tokensToBeConsumed;
    /**
     * Set only by startServiceConnection's callbacks. It decides whether executeServiceRequest
     * runs at once or connects first.
     */
    private boolean isServiceConnected;
    /**
     * Product ids to query, filled in onCreate on the Play build.
     */
    private List<String> mSkuList = new ArrayList<>();
    /**
     * Replaced by the query result. Until it arrives, purchaseSKU finds no match and launches
     * nothing.
     */
    private List<SkuDetails> mSkuDetailsList = new ArrayList<>();

    /**
     * Acknowledge callback that applies the purchase on an OK result: it saves the flag, clears
     * all three strike images and rebuilds the activity.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Saving 1 here, before recreate(), keeps the new activity from showing gameplay
                // interstitials (updateQuestion checks mPurchased==0).
                savePurchaseValueToPref(1);
                Toast.makeText(getApplicationContext(), "Clear Strikes Purchased", Toast.LENGTH_SHORT).show();
                mStrikeNo = 0;
                mStrike1Image.setImageResource(QuizBook.gameimages[3]);
                mStrike2Image.setImageResource(QuizBook.gameimages[3]);
                mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                playRightSound();
                recreate();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, or Android throws at
        // this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        // The window's insets controller exists only once the content view has made the decor.
        setContentView(R.layout.activity_quiz);

        // API 30 and up hides the status bar through the insets controller. Older versions set the
        // fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        }  else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        SharedPreferences mSharedPreference1;
        int mEUConsent=0;
        // Private preferences file shared with the preference helpers below. "euconsent",
        // "purchased" and "wheelno" are read from it.
        mSharedPreference1 = getSharedPreferences("2131755050_MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreference1.edit();

        mEUConsent = mSharedPreference1.getInt("euconsent", 0);

        mPurchased = 0;
        // The stored value is read and then written back unchanged, so later reads see an explicit
        // entry.
        mPurchased = mSharedPreference1.getInt("purchased", 0);
        editor.putInt("purchased", mPurchased);
        editor.commit();

        mWheelNo = 0;
        mWheelNo = mSharedPreference1.getInt("wheelno", 0);

        // Maps wheel 0 to 18 onto data00.json to data18.json. Any other number keeps the
        // data00.json default.
        if (jsonFileUsed) {
            String strJSONfilename = "data00.json";
            switch (mWheelNo) {
                case 0:
                    strJSONfilename = "data00.json";
                    break;
                case 1:
                    strJSONfilename = "data01.json";
                    break;
                case 2:
                    strJSONfilename = "data02.json";
                    break;
                case 3:
                    strJSONfilename = "data03.json";
                    break;
                case 4:
                    strJSONfilename = "data04.json";
                    break;
                case 5:
                    strJSONfilename = "data05.json";
                    break;
                case 6:
                    strJSONfilename = "data06.json";
                    break;
                case 7:
                    strJSONfilename = "data07.json";
                    break;
                case 8:
                    strJSONfilename = "data08.json";
                    break;
                case 9:
                    strJSONfilename = "data09.json";
                    break;
                case 10:
                    strJSONfilename = "data10.json";
                    break;
                case 11:
                    strJSONfilename = "data11.json";
                    break;
                case 12:
                    strJSONfilename = "data12.json";
                    break;
                case 13:
                    strJSONfilename = "data13.json";
                    break;
                case 14:
                    strJSONfilename = "data14.json";
                    break;
                case 15:
                    strJSONfilename = "data15.json";
                    break;
                case 16:
                    strJSONfilename = "data16.json";
                    break;
                case 17:
                    strJSONfilename = "data17.json";
                    break;
                case 18:
                    strJSONfilename = "data18.json";
                    break;
            }
            Log.d(TAG, "JSON file reading: "+strJSONfilename);

            String jsonFileString = Utils.getJsonFromAssets(getApplicationContext(), strJSONfilename);
            if (jsonFileString!=null) {
                Gson gson = new Gson();
                Type questionListType = new TypeToken<List<Questions>>() {
                }.getType();

                // Gson builds a list of Questions from the JSON array using the generic type
                // captured by the TypeToken.
                List<Questions> questionList = gson.fromJson(jsonFileString, questionListType);

                // Parallel arrays: index i of each one describes the same question, and qnNo
                // starts as 0 to n-1 before shuffling.
                QuizBook.qnNo = new int[questionList.size()];
                QuizBook.questions = new String[questionList.size()];
                QuizBook.optionA = new String[questionList.size()];
                QuizBook.optionB = new String[questionList.size()];
                QuizBook.optionC = new String[questionList.size()];
                QuizBook.optionD = new String[questionList.size()];
                QuizBook.correctOpt = new String[questionList.size()];
                QuizBook.qnImage = new String[questionList.size()];


                for (int i = 0; i < questionList.size(); i++) {
                    QuizBook.qnNo[i] = i;
                    QuizBook.questions[i] = questionList.get(i).text;
                    QuizBook.optionA[i] = questionList.get(i).opta;
                    QuizBook.optionB[i] = questionList.get(i).optb;
                    QuizBook.optionC[i] = questionList.get(i).optc;
                    QuizBook.optionD[i] = questionList.get(i).optd;

                    QuizBook.correctOpt[i] = questionList.get(i).right;
                    QuizBook.qnImage[i] = questionList.get(i).image;
                }
                // Shuffles only the order list. Question data stays in place, and updateQuestion
                // reads qnNo[mQuestionNumber] to find which question to show.
                shuffleArray(QuizBook.qnNo);
            }else{
                // Without a question file no question arrays exist, so the player is sent straight
                // to results. Note that onCreate still continues to updateQuestion after this call.
                Log.d(TAG, "JSON Filename is null");
                QuizActivity.this.goToShowResults();
            }
        } else {
            // Logs each question from the 0-suffixed arrays as a record with id, text, right
            // answer, four options, image name and pack.
            Log.d(TAG, "*****\n");
            int howMany=	QuizBook.qnNo0.length;
            Log.d(TAG, "*No Questions: "+howMany+"\n");
            int id= 1;
            int ans= 0;
            int game= 0;
            for (int i=0;i<howMany;i++) {
                if (id==1){
                    Log.d(TAG, "[{\n");
                }else{
                    Log.d(TAG, "{\n");
                }
                // Pads the id to four digits: 7 becomes 0007, 42 becomes 0042 and 123 becomes
                // 0123.
                if (id<10){
                    Log.d(TAG, "*id*: *"+"000"+id+"*#\n");
                }else if (id<100){
                    Log.d(TAG, "*id*: *"+"00"+id+"*#\n");
                }else{
                    Log.d(TAG, "*id*: *"+"0"+id+"*#\n");
                }
                Log.d(TAG, "      *text*: *"+QuizBook.questions0[i]+"*#\n");
                Log.d(TAG, "      *right*: *"+QuizBook.answers0[i]+"*#\n");
                // answersABCD0 stores four options per question back to back, so ans steps by 4.
                // Question 2's options sit at 8 to 11.
                Log.d(TAG, "      *opta*: *"+QuizBook.answersABCD0[ans]+"*#\n");
                Log.d(TAG, "      *optb*: *"+QuizBook.answersABCD0[ans+1]+"*#\n");
                Log.d(TAG, "      *optc*: *"+QuizBook.answersABCD0[ans+2]+"*#\n");
                Log.d(TAG, "      *optd*: *"+QuizBook.answersABCD0[ans+3]+"*#\n");
                // Image names cycle bkgdgame0 to bkgdgame9, since game wraps to 0 after 9.
                Log.d(TAG, "      *image*: *"+"bkgdgame"+game+".png*#\n");
                Log.d(TAG, "      *pack*: *1*\n");
                Log.d(TAG, "}#\n");
                id++;
                ans= ans+4;
                game++;
                if (game>9){
                    game= 0;
                }
                // Spins 500000 decrements between records. Resetting the flag to false first makes
                // each record wait again.
                continueForLoop = false;
                double count= 500000;
                while (!continueForLoop){
                    count--;
                    if (count==0){
                        continueForLoop = true;
                    }
                }
            }
            Log.d(TAG, "}]\n");
            shuffleArray(QuizBook.qnNo0);
        }

        // With euconsent 1, both ad networks get non-personalised consent and AdMob gets "npa"=1.
        // A G rating also adds the G content-rating cap.
        if (mEUConsent==1) {
            Chartboost.addDataUseConsent(this, new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
            Bundle extras = new Bundle();
            if (getString(R.string.google_rating).startsWith("G")) {
                extras.putString("max_ad_content_rating", "G");
            }
            extras.putString("npa", "1");
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mAdView.loadAd(adRequest);
        }
        else {
            Chartboost.addDataUseConsent(this, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        // Interstitial for gameplay breaks. When it closes, the next ad is loaded and the question
        // timer starts again at 30 s, so time spent in the ad does not reduce the bonus.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_questions_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // countDownTimer is assigned only once updateQuestion has run, so it is cancelled
                // only after the first question.
                if (mQuestionNumber > 1) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimerClass(30000, 1000);
                countDownTimer.start();
                mBonusPts = 0;
            }
        });

        // Rewarded ad used both to clear a strike and to pay for a hint. displayRewardedAd
        // replaces it after each show.
        rewardedAd = new RewardedAd(this,
                getString(R.string.admob_reward_ad_id));
        loadRewardedVideoAd();

        mScoreView = findViewById(R.id.points);
        mImageView = findViewById(R.id.Imageview);
        mImageCategory = findViewById(R.id.Imagecategory);

        mQuestion = findViewById(R.id.question);
        mBonusPoints = findViewById(R.id.bonuspoints);
        mLossPoints = findViewById(R.id.losspoints);

        mOptAButton = findViewById(R.id.optA_Button);
        mOptBButton = findViewById(R.id.optB_Button);
        mOptCButton = findViewById(R.id.optC_Button);
        mOptDButton = findViewById(R.id.optD_Button);

        mStrike1Image = findViewById(R.id.Strike1image);
        mStrike2Image = findViewById(R.id.Strike2image);
        mStrike3Image = findViewById(R.id.Strike3image);

        mImageAchievementMsg = findViewById(R.id.imageAchievementMsg);
        mImageAchievementMsg.setVisibility(View.INVISIBLE);

        textQnNo = findViewById(R.id.textQnNo);
        textViewTimer = findViewById(R.id.textViewTimer);

        // Billing is set up only on the Play build, and SKU_CLEAR_STRIKES is added before the
        // connection queries products.
        if(getString(R.string.platform_id).startsWith("com.googleplay")) {
            mSkuList.add(SKU_CLEAR_STRIKES);
            setupBillingClient();
            applyUpgrades();
        }

        Context context = getApplicationContext();
        // Chartboost starts with the Amazon or Play app id and signature, depending on the
        // platform id string.
        if(getString(R.string.platform_id).startsWith("com.amazon")){
            Chartboost.startWithAppId(context, getString(R.string.cb_id_amazon), getString(R.string.cb_sig_amazon));
        }else{
            Chartboost.startWithAppId(context, getString(R.string.cb_id_googleplay), getString(R.string.cb_sig_googleplay));
        }

        playRightSound();

        // Shows question 1 before the listeners are attached. No tap can arrive until onCreate
        // returns.
        updateQuestion();

        // Achievements updates
        m5CorrectQnsInARow = false;
        m10CorrectQnsInARow = false;
        m15CorrectQnsInARow = false;
        m20CorrectQnsInARow = false;
        m25CorrectQnsInARow = false;
        mHintEarned = false;

        // Sign-in is checked once here. updateScore uses the cached result to gate achievement
        // unlocks.
        mUserSignedIn = isSignedIn();

        mOptAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null mAnswer never counts as correct. The tap then falls through to the
                // wrong-answer branches.
                if (mAnswer != null && mAnswer.equals(mOptA_str)) {
                    // Disabling the button keeps a second tap during the one-second delay from
                    // scoring the same answer again.
                    mOptAButton.setEnabled(false);
                    mBonusPoints.setText(mBonusPts_str);
                    // With 20 bonus points on the clock, the tap adds 50 + 20 = 70.
                    mScore = mScore + 50 + mBonusPts;
                    mCorrectQnsInARow = mCorrectQnsInARow+1;
                    updateScore(mScore, 0);
                    playRightSound();
                    mCorrectQns = mCorrectQns+1;
                    mOptAButton.setBackgroundResource(R.drawable.btnoptar);
                    // Reaching mTotalQns correct answers ends the round here instead of loading a
                    // question beyond the set.
                    if (mCorrectQns == mTotalQns) {
                        QuizActivity.this.goToShowResults();
                    }else{
                        delayAndUpdateQuestion();
                    }
                }else  if (mOptAPressed) {
                    playWrongSound();
                }else{
                    mOptAPressed = true;
                    mStrikeGiven = true;
                    mBonusPoints.setText("");
                    mLossPts_str = "-25";
                    mLossPoints.setText(mLossPts_str);
                    mScore = mScore - 25;
                    // Score is floored at 0: a score of 10 minus 25 ends at 0.
                    if (mScore < 0){
                        mScore = 0;
                    }
                    mStrikeNo = mStrikeNo + 1;
                    updateScore(mScore, -25);
                    playWrongSound();
                    mCorrectQnsInARow = 0;
                    mOptAButton.setBackgroundResource(R.drawable.btnoptaw);
                    // In the strike slots, gameimages[2] marks a strike and [3] an empty slot. The
                    // first two strikes fade in through strike1On and strike2On.
                    if (mStrikeNo == 1) {
                        strike1On();
                        mStrike2Image.setImageResource(QuizBook.gameimages[3]);
                        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    } else if (mStrikeNo == 2) {
                        mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                        strike2On();
                        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    } else if (mStrikeNo > 2) {
                        mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                        mStrike2Image.setImageResource(QuizBook.gameimages[2]);
                        mStrike3Image.setImageResource(QuizBook.gameimages[2]);
                        // On a G rating the count stays 3 and the check below ends the round.
                        // Otherwise watchRewardVideo opens the recovery dialogs and the count
                        // drops to 2, so the check below does not end it.
                        if(getString(R.string.google_rating).startsWith("G")){
                        }else{
                            watchRewardVideo();
                            mStrikeNo = 2;
                        }
                    }
                    // The non-short-circuit | evaluates both tests. Either condition sends the
                    // player to results.
                    if (mCorrectQns == mTotalQns | mStrikeNo == 3) {
                        QuizActivity.this.goToShowResults();
                    }
                }
            }
        });

        mOptBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as option A, using option B's string, flag and drawables.
                if (mAnswer != null && mAnswer.equals(mOptB_str)) {
                    mOptBButton.setEnabled(false);
                    mBonusPoints.setText(mBonusPts_str);
                    mScore = mScore + 50 + mBonusPts;
                    mCorrectQnsInARow = mCorrectQnsInARow+1;
                    updateScore(mScore, 0);
                    playRightSound();
                    mCorrectQns = mCorrectQns+1;
                    mOptBButton.setBackgroundResource(R.drawable.btnoptbr);
                    if (mCorrectQns == mTotalQns) {
                        QuizActivity.this.goToShowResults();
                    }else{
                        delayAndUpdateQuestion();
                    }
                }else  if (mOptBPressed) {
                    playWrongSound();
                }else{
                    mOptBPressed = true;
                    mStrikeGiven = true;
                    mBonusPoints.setText("");
                    mLossPts_str = "-25";
                    mLossPoints.setText(mLossPts_str);
                    mScore = mScore - 25;
                    if (mScore < 0){
                        mScore = 0;
                    }
                    mStrikeNo = mStrikeNo + 1;
                    updateScore(mScore, -25);
                    playWrongSound();
                    mCorrectQnsInARow = 0;
                    mOptBButton.setBackgroundResource(R.drawable.btnoptbw);
                    if (mStrikeNo == 1) {
                        strike1On();
                        mStrike2Image.setImageResource(QuizBook.gameimages[3]);
                        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    } else if (mStrikeNo == 2) {
                        mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                        strike2On();
                        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    } else if (mStrikeNo > 2) {
                        mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                        mStrike2Image.setImageResource(QuizBook.gameimages[2]);
                        mStrike3Image.setImageResource(QuizBook.gameimages[2]);
                        if(getString(R.string.google_rating).startsWith("G")){
                        }else{
                            watchRewardVideo();
                            mStrikeNo = 2;
                        }
                    }
                    if (mCorrectQns == mTotalQns | mStrikeNo == 3) {
                        QuizActivity.this.goToShowResults();
                    }
                }
            }
        });

        mOptCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as option A, using option C's string, flag and drawables.
                if (mAnswer != null && mAnswer.equals(mOptC_str)) {
                    mOptCButton.setEnabled(false);
                    mBonusPoints.setText(mBonusPts_str);
                    mScore = mScore + 50 + mBonusPts;
                    mCorrectQnsInARow = mCorrectQnsInARow+1;
                    updateScore(mScore, 0);
                    playRightSound();
                    mCorrectQns = mCorrectQns+1;
                    mOptCButton.setBackgroundResource(R.drawable.btnoptcr);
                    if (mCorrectQns == mTotalQns) {
                        QuizActivity.this.goToShowResults();
                    }else{
                        delayAndUpdateQuestion();
                    }
                }else  if (mOptCPressed) {
                    playWrongSound();
                }else{
                    mOptCPressed = true;
                    mStrikeGiven = true;
                    mBonusPoints.setText("");
                    mLossPts_str = "-25";
                    mLossPoints.setText(mLossPts_str);
                    mScore = mScore - 25;
                    if (mScore < 0){
                        mScore = 0;
                    }
                    mStrikeNo = mStrikeNo + 1;
                    updateScore(mScore, -25);
                    playWrongSound();
                    mCorrectQnsInARow = 0;
                    mOptCButton.setBackgroundResource(R.drawable.btnoptcw);
                    if (mStrikeNo == 1) {
                        strike1On();
                        mStrike2Image.setImageResource(QuizBook.gameimages[3]);
                        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    } else if (mStrikeNo == 2) {
                        mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                        strike2On();
                        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    } else if (mStrikeNo > 2) {
                        mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                        mStrike2Image.setImageResource(QuizBook.gameimages[2]);
                        mStrike3Image.setImageResource(QuizBook.gameimages[2]);
                        if(getString(R.string.google_rating).startsWith("G")){
                        }else{
                            watchRewardVideo();
                            mStrikeNo = 2;
                        }
                    }
                    if (mCorrectQns == mTotalQns | mStrikeNo == 3) {
                        QuizActivity.this.goToShowResults();
                    }
                }
            }
        });

        mOptDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as option A, using option D's string, flag and drawables.
                if (mAnswer != null && mAnswer.equals(mOptD_str)) {
                    mOptDButton.setEnabled(false);
                    mBonusPoints.setText(mBonusPts_str);
                    mScore = mScore + 50 + mBonusPts;
                    mCorrectQnsInARow = mCorrectQnsInARow+1;
                    updateScore(mScore, 0);
                    playRightSound();
                    mCorrectQns = mCorrectQns+1;
                    mOptDButton.setBackgroundResource(R.drawable.btnoptdr);
                    if (mCorrectQns == mTotalQns) {
                        QuizActivity.this.goToShowResults();
                    }else{
                        delayAndUpdateQuestion();
                    }
                }else  if (mOptDPressed) {
                    playWrongSound();
                }else{
                    mOptDPressed = true;
                    mStrikeGiven = true;
                    mBonusPoints.setText("");
                    mLossPts_str = "-25";
                    mLossPoints.setText(mLossPts_str);
                    mScore = mScore - 25;
                    if (mScore < 0){
                        mScore = 0;
                    }
                    mStrikeNo = mStrikeNo + 1;
                    updateScore(mScore, -25);
                    playWrongSound();
                    mCorrectQnsInARow = 0;
                    mOptDButton.setBackgroundResource(R.drawable.btnoptdw);
                    if (mStrikeNo == 1) {
                        strike1On();
                        mStrike2Image.setImageResource(QuizBook.gameimages[3]);
                        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    } else if (mStrikeNo == 2) {
                        mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                        strike2On();
                        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    } else if (mStrikeNo > 2) {
                        mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                        mStrike2Image.setImageResource(QuizBook.gameimages[2]);
                        mStrike3Image.setImageResource(QuizBook.gameimages[2]);
                        if(getString(R.string.google_rating).startsWith("G")){
                        }else{
                            watchRewardVideo();
                            mStrikeNo = 2;
                        }
                    }
                    if (mCorrectQns == mTotalQns | mStrikeNo == 3) {
                        QuizActivity.this.goToShowResults();
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Pre-caches both Chartboost interstitial locations so updateQuestion can show them
        // without waiting.
        Chartboost.cacheInterstitial(CBLocation.LOCATION_LEVEL_START);
        Chartboost.cacheInterstitial(CBLocation.LOCATION_LEVEL_COMPLETE);

        loadRewardedVideoAd();

        // The bulb button is first bound here, after onCreate. updateScore and the reward
        // callbacks touch it, so they must only run after onStart.
        mBulbShineButton = findViewById(R.id.bulbbutton);
        mBulbShineButton.setImageResource(R.drawable.bulbshine);
        mBulbShineButton.setEnabled(false);
        mBulbShineButton.setVisibility(View.GONE);
        mBulbShineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonBulbShineClicked();
            }
        });

        // Re-reads the purchase flag and wheel number each time the activity starts, picking up
        // values written while it was stopped.
        SharedPreferences mSharedPreference1;
        mSharedPreference1 = getSharedPreferences("2131755050_MyPreferences", Context.MODE_PRIVATE);
        mPurchased = mSharedPreference1.getInt("purchased", 0);
        mWheelNo = mSharedPreference1.getInt("wheelno", 0);
    }

    private void watchRewardVideo(){
        // Hides the hint bulb so it cannot start a second rewarded ad while a strike decision is
        // open.
        mBulbShineButton.setEnabled(false);
        mBulbShineButton.setVisibility(View.GONE);
        Random rnd = new Random();
        // n ranges over 1 to 4, and n < 4 passes for three of the four values, so the video is
        // offered about 75% of the time when an ad is loaded.
        int n = rnd.nextInt(4) + 1;
        if (rewardedAd.isLoaded() & !isFinishing() & n<4) {
            new AlertDialog.Builder(QuizActivity.this, R.style.AlertDialog)
                 .setIcon(R.drawable.icon50)
                 .setTitle("Watch A Reward Video To Clear A Strike")
                 .setMessage("Keep Playing & Clear A Strike")
                 .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                         // 4 marks a pending strike video. The reward callback lowers it to 2, and
                         // closing without a reward sends 3 to results.
                         mStrikeNo = 4;
                         displayRewardedAd();
                     }})
                 .setNegativeButton("No", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                        // Declining the video offers the purchase on the Play build. Other builds
                        // end the round with 3 strikes.
                        if(getString(R.string.platform_id).startsWith("com.googleplay")) {
                            purchaseStrikes();
                        }else{
                            mStrikeNo = 3;
                            goToShowResults();
                        }
                     }})
                 .setCancelable(false)
                 .show();
        }else {
            // With no loaded ad, a finishing activity or an unlucky draw, the flow goes straight
            // to the purchase or results path.
            if(getString(R.string.platform_id).startsWith("com.googleplay")) {
                purchaseStrikes();
            }else{
                mStrikeNo = 3;
                goToShowResults();
            }
        }
    }

    private void purchaseStrikes(){
        // Without Play services the round ends with 3 strikes. A resolvable problem also shows
        // Google's error dialog.
        if (isGooglePlayServicesAvailable(QuizActivity.this)) {
            if (mBillingClient.isReady() & !isFinishing()) {
                 new AlertDialog.Builder(QuizActivity.this, R.style.AlertDialog)
                         .setIcon(R.drawable.icon50)
                         .setTitle("Purchase All Strikes?")
                         .setMessage("Keep Playing & Clear All Strikes (Bonus Removes Game Play Pop Up Ads)")
                         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int whichButton) {
                                 // The count is set to 3 before the billing flow, so a failed or
                                 // cancelled purchase reaches results with 3 strikes through
                                 // onPurchasesUpdated.
                                 mStrikeNo = 3;
                                 purchaseSKU(SKU_CLEAR_STRIKES);
                             }
                         })
                         .setNegativeButton("No", new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int whichButton) {
                                 mStrikeNo = 3;
                                 QuizActivity.this.goToShowResults();
                             }
                         })
                         .setCancelable(false)
                         .show();
            }
        }else{
            mStrikeNo = 3;
            QuizActivity.this.goToShowResults();
        }
    }

    /**
     * Requires mQuestionNumber to be inside the shuffled index array. It sets up the question,
     * resets per-question state, restarts the timer and may show an interstitial.
     */
    private void updateQuestion(){
        int randomQnNo = 0;
        int howMany = 1;
        if (jsonFileUsed) {
            randomQnNo = QuizBook.qnNo[mQuestionNumber];
            howMany = QuizBook.questions.length;
        }else{
            randomQnNo = QuizBook.qnNo0[mQuestionNumber];
            howMany = QuizBook.questions0.length;
        }

        // The category image comes from the wheel number, so mWheelNo must be a valid index into
        // categorybkgdimage.
        mImageCategory.setImageResource(QuizBook.categorybkgdimage[mWheelNo]);

        int offset = 0;
        // Offset into the four-per-question legacy option array. Question 5 starts at 5*4 = 20.
        if (randomQnNo>0){
            offset = randomQnNo*4;
        }

        final int finalRandomQnNo = randomQnNo;

        if (jsonFileUsed) {
            // Both calls set up the same view animator, so the second call's 100 ms fade to 0.2 is
            // what runs. The picture is swapped when the fade ends.
            mImageView.animate().alpha(0.2f).setDuration(800);
            mImageView.animate().alpha(0.2f).setDuration(100).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mImageView.setImageResource(QuizBook.images[finalRandomQnNo]);
                    // Cleared so this fade does not call onAnimationEnd again and restart itself without end.
                    mImageView.animate().setListener(null).alpha(1f).setDuration(800);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }else{
            // In the legacy branch, an index above the array length is replaced by a random one
            // from 1 to howMany, and its offset is recomputed.
            if (randomQnNo>howMany){
                Random rnd = new Random();
                randomQnNo = rnd.nextInt((howMany - 1) + 1) + 1;
                offset = randomQnNo*4;
            }
            mImageView.setImageResource(QuizBook.images[randomQnNo]);
        }

        if (jsonFileUsed) {
            mQuestion.setText(QuizBook.questions[randomQnNo]);
            mAnswer = QuizBook.correctOpt[randomQnNo];
        }else{
            mQuestion.setText(QuizBook.questions0[randomQnNo]);
            mAnswer = QuizBook.answers0[randomQnNo];
        }

        // Puts all four buttons back to neutral after the right or wrong colours of the last
        // question.
        mOptAButton.setBackgroundResource(R.drawable.btnopta);
        mOptBButton.setBackgroundResource(R.drawable.btnoptb);
        mOptCButton.setBackgroundResource(R.drawable.btnoptc);
        mOptDButton.setBackgroundResource(R.drawable.btnoptd);

        if (jsonFileUsed) {
            mOptAButton.setText(QuizBook.optionA[randomQnNo]);
            mOptBButton.setText(QuizBook.optionB[randomQnNo]);
            mOptCButton.setText(QuizBook.optionC[randomQnNo]);
            mOptDButton.setText(QuizBook.optionD[randomQnNo]);

            mOptA_str = QuizBook.optionA[randomQnNo];
            mOptB_str = QuizBook.optionB[randomQnNo];
            mOptC_str = QuizBook.optionC[randomQnNo];
            mOptD_str = QuizBook.optionD[randomQnNo];
        }else {
            mOptAButton.setText(QuizBook.answersABCD0[offset]);
            mOptBButton.setText(QuizBook.answersABCD0[offset+1]);
            mOptCButton.setText(QuizBook.answersABCD0[offset+2]);
            mOptDButton.setText(QuizBook.answersABCD0[offset+3]);

            mOptA_str = QuizBook.answersABCD0[offset];
            mOptB_str = QuizBook.answersABCD0[offset+1];
            mOptC_str = QuizBook.answersABCD0[offset+2];
            mOptD_str = QuizBook.answersABCD0[offset+3];
        }

        // True/False questions show only buttons B and C, and mHintUsed blocks the hint since one
        // removal would give the answer away.
        if (mAnswer != null && mAnswer.equals("True") | mAnswer.equals("False")){
            mOptAButton.setVisibility(View.INVISIBLE);
            mOptBButton.setVisibility(View.VISIBLE);
            mOptCButton.setVisibility(View.VISIBLE);
            mOptDButton.setVisibility(View.INVISIBLE);
            mHintUsed = true;
        }else{
            mOptAButton.setVisibility(View.VISIBLE);
            mOptBButton.setVisibility(View.VISIBLE);
            mOptCButton.setVisibility(View.VISIBLE);
            mOptDButton.setVisibility(View.VISIBLE);
            mHintUsed = false;
        }

        // Clears per-question tap flags and enables every button, including the one disabled after
        // the last correct tap.
        mOptAPressed = false;
        mOptBPressed = false;
        mOptCPressed = false;
        mOptDPressed = false;
        mOptAButton.setEnabled(true);
        mOptBButton.setEnabled(true);
        mOptCButton.setEnabled(true);
        mOptDButton.setEnabled(true);
        mStrikeGiven = false;

        // Both counters move only here, so the label reads 1 / 50 for the first question shown.
        mQuestionNumber = mQuestionNumber + 1;
        progressStatus = progressStatus + 1;
        textQnNo.setText(progressStatus +" / "+String.valueOf(mTotalQns));

        // mQuestionNumber was just incremented, so the cancel is skipped on the very first
        // question, when no timer exists yet.
        if (mQuestionNumber>1) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimerClass(30000, 1000);
        countDownTimer.start();
        mBonusPts = 0;

        if (mPurchased==1) {
            Log.d(TAG, ">>>>> "+"updateQuestion-> "+progressStatus + " mPurchased=true");
        }else{
            Log.d(TAG, ">>>>> "+"updateQuestion-> "+progressStatus + " mPurchased=false");
        }
        // Interstitials are considered only while clear strikes has not been bought.
        if (mPurchased==0) {
            boolean wait2Qns = false;
            // A reward earned at question 10 makes question 11 (10 + 1) and question 12 (10 + 2)
            // skip ads, since the gap is under 3. Question 13 may show one.
            if (mLastRewardQnNo>0){
                if (mQuestionNumber-mLastRewardQnNo<3) {
                    wait2Qns = true;
                }
            }
            if (wait2Qns==false){
                // At question 63, a G rating shows the AdMob interstitial if it is loaded. Other
                // ratings show the Chartboost level-complete interstitial and cache the next one.
                if (mQuestionNumber==63) {
                    if (getString(R.string.google_rating).startsWith("G")){
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }else{
                        Chartboost.showInterstitial(CBLocation.LOCATION_LEVEL_COMPLETE);
                        Chartboost.cacheInterstitial(CBLocation.LOCATION_LEVEL_COMPLETE);
                    }
                }else if (mQuestionNumber==63) {
                    if (getString(R.string.google_rating).startsWith("G")){
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }else {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Chartboost.showInterstitial(CBLocation.LOCATION_LEVEL_START);
                            Chartboost.cacheInterstitial(CBLocation.LOCATION_LEVEL_START);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows mScore in the score label. A loss value of 0, used after correct taps, clears the
     * "-25" label.
     */
    private void updateScore(int points, int losspoints){
        mScoreView.setText(String.valueOf(mScore));
        if (losspoints==0){
            mLossPoints.setText("");
        }

        // Achievements are tracked for signed-in players or on the Amazon build. The Play Games
        // unlock call is made only on the Play build.
        if (mUserSignedIn | getString(R.string.platform_id).startsWith("com.amazon")) {
            // The switch only matches exact streak lengths, so each milestone is checked on the
            // tap that reaches it.
            switch (mCorrectQnsInARow) {
                case 5:
                    // Unlock the correct in a row X achievement.
                    if (!m5CorrectQnsInARow) {
                        if(getString(R.string.platform_id).startsWith("com.googleplay")) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .unlock(getString(R.string.achievement_5_in_a_row));
                        }
                        mImageAchievementMsg.setImageResource(R.drawable.achievementmsg5);
                        achievementUnlocked();
                        m5CorrectQnsInARow = true;
                        // A milestone makes the hint available only on builds whose rating does
                        // not start with "G".
                        if(getString(R.string.google_rating).startsWith("G")) {
                            mHintEarned = false;
                        }else {
                            mHintEarned = true;
                        }
                    }
                    break;
                case 10:
                    // Unlock the correct in a row X achievement.
                    if (!m10CorrectQnsInARow) {
                        if (getString(R.string.platform_id).startsWith("com.googleplay")) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_10_in_a_row));
                        }
                        mImageAchievementMsg.setImageResource(R.drawable.achievementmsg10);
                        achievementUnlocked();
                        m10CorrectQnsInARow = true;
                        if(getString(R.string.google_rating).startsWith("G")) {
                            mHintEarned = false;
                        }else {
                            mHintEarned = true;
                        }
                    }
                    break;
                case 15:
                    // Unlock the correct in a row X achievement.
                    if (!m15CorrectQnsInARow) {
                        if (getString(R.string.platform_id).startsWith("com.googleplay")) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_15_in_a_row));
                        }
                        mImageAchievementMsg.setImageResource(R.drawable.achievementmsg15);
                        achievementUnlocked();
                        m15CorrectQnsInARow = true;
                        if(getString(R.string.google_rating).startsWith("G")) {
                            mHintEarned = false;
                        }else {
                            mHintEarned = true;
                        }
                    }
                    break;
                case 20:
                    // Unlock the correct in a row X achievement.
                    if (!m20CorrectQnsInARow) {
                        if (getString(R.string.platform_id).startsWith("com.googleplay")) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_20_in_a_row));
                        }
                        mImageAchievementMsg.setImageResource(R.drawable.achievementmsg20);
                        achievementUnlocked();
                        m20CorrectQnsInARow = true;
                        if(getString(R.string.google_rating).startsWith("G")) {
                            mHintEarned = false;
                        }else {
                            mHintEarned = true;
                        }
                    }
                    break;
                case 25:
                    // Unlock the correct in a row X achievement.
                    if (!m25CorrectQnsInARow) {
                        if (getString(R.string.platform_id).startsWith("com.googleplay")) {
                            Games.getAchievementsClient(this,
                                    GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_25_in_a_row));
                         }
                         mImageAchievementMsg.setImageResource(R.drawable.achievementmsg25);
                         achievementUnlocked();
                         m25CorrectQnsInARow = true;
                         if(getString(R.string.google_rating).startsWith("G")) {
                             mHintEarned = false;
                         }else {
                             mHintEarned = true;
                         }
                    }
                    break;
            }
        }

        // The hint needs at least one strike, no hint or True/False block on this question, and a
        // score of 25 or more. The non-short-circuit & evaluates all three.
        boolean bAllowHint = mStrikeNo>0 & mHintUsed==false & mScore>24;
        // When the strict conditions hold, the bulb shows only if a rewarded ad is loaded, and a
        // load is started otherwise. The else-if shows it whenever a hint was earned.
        if (bAllowHint & mHintEarned==true){
            if (!rewardedAd.isLoaded()) {
                mBulbShineButton.setEnabled(false);
                mBulbShineButton.setVisibility(View.GONE);
                loadRewardedVideoAd();
            }else {
                mBulbShineButton.setEnabled(true);
                mBulbShineButton.setVisibility(View.VISIBLE);
                blinkHintBulb();
            }
        }else if (mHintEarned==true){
            mBulbShineButton.setEnabled(true);
            mBulbShineButton.setVisibility(View.VISIBLE);
            blinkHintBulb();
        }else {
            mBulbShineButton.setEnabled(false);
            mBulbShineButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the achievement banner in over 3 s, then out over 0.8 s from the end callback.
     */
    public void achievementUnlocked() {
        mImageAchievementMsg.setVisibility(View.VISIBLE);
        mImageAchievementMsg.animate().alpha(1.0f).setDuration(3000);
        // Both calls use the view's single animator, so this 3000 ms setup with its listener is
        // the one that runs.
        mImageAchievementMsg.animate().alpha(1.0f).setDuration(3000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade-out runs with no listener, so ending it does not start the same
                // sequence again.
                mImageAchievementMsg.animate().setListener(null).alpha(0.0f).setDuration(800);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Builds 20 frames of 250 ms alternating between the two bulb images: 20 * 250 = 5000 ms of
     * blinking. Index 19 is odd, so it stops on bulbshine.
     */
    public void blinkHintBulb(){
        AnimationDrawable bulbAnimation = new AnimationDrawable();

        for (int i = 0; i < 20; i++) {
            if (i%2==0) {
                bulbAnimation.addFrame(getResources().getDrawable(R.drawable.bulbshinew), 250);
            }else{
                bulbAnimation.addFrame(getResources().getDrawable(R.drawable.bulbshine), 250);
            }
        }
        bulbAnimation.setOneShot(true);
        mBulbShineButton.setImageDrawable(bulbAnimation);
        bulbAnimation.start();
    }

    private boolean isSignedIn() {
        // Any cached Google account counts as signed in. Nothing here checks Games permissions.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    private void loadRewardedVideoAd() {
        // Loads only when no ad is ready. The callbacks are empty, so other code checks readiness
        // later through isLoaded.
        if (!rewardedAd.isLoaded()) {
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError adError) {
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }
    }

    private void setupBillingClient() {
        Log.d(TAG, ">>>>> "+"setupBillingClient" );
        // Pending purchases are enabled, and purchase results arrive at this activity's
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, ">>>>> ---"+"setupBillingClient -> onBillingServiceDisconnected" );
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Product details are fetched once the connection is up, because
                    // getAvailableProducts does nothing while the client is not ready.
                    getAvailableProducts();
                    // The BillingClient is ready. You can query purchases here.
                    Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

                    // Each successful setup stores 0 in the "purchased" preference. Purchases
                    // returned by the query are only logged and never raise it back.
                    mPurchased = 0;
                    savePurchaseValueToPref(mPurchased);
                    Log.d(TAG, ">>>>> ---"+"setupBillingClient -> Set Clear Strikes To Not Purchased");
                    List<Purchase> purchases = result.getPurchasesList();
                    if (purchases != null){
                        for (Purchase purchase : result.getPurchasesList()) {
                            boolean isAcknowledged = purchase.isAcknowledged();
                            if (isAcknowledged) {
                                Log.d(TAG, ">>>>> ---"+"setupBillingClient -> sku= "+purchase.getSku());
                                Log.d(TAG, ">>>>> ---"+"setupBillingClient -> Purchase Is Acknowledged - clear_strikes");
                            }
                        }
                    }
                }
            }
        });
    }

    private void getAvailableProducts() {
        Log.d(TAG, ">>>>> "+"getAvailableProducts" );
        // Queries details for the ids in mSkuList. An OK response replaces mSkuDetailsList, and
        // any other response leaves the old list.
        if (mBillingClient.isReady()) {
            Log.d(TAG, ">>>>> ---"+"getAvailableProducts-> mBillingClient.isReady" );
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(mSkuList)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                                                 List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mSkuDetailsList = skuDetailsList;
                        Log.d(TAG, ">>>>> ---"+"getAvailableProducts-> OK" );
                    }
                }
            });
        }
    }

    public void purchaseSKU(String sku) {
        Log.d(TAG, ">>>>> "+"purchaseSKU: "+sku);
        // Launches the Play purchase screen for the first detail whose id matches. With no match,
        // nothing happens and no callback follows.
        for (SkuDetails skuDetail : mSkuDetailsList) {
            if (sku.equals(skuDetail.getSku())){
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetail)
                        .build();
                mBillingClient.launchBillingFlow(this, flowParams);
                Log.d(TAG, ">>>>> ---"+"purchaseSKU -> launchBillingFlow" );
                break;
            }
        }

    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, ">>>>> "+"onPurchasesUpdated" );
        // An OK result handles every returned purchase. Any other code, including a user cancel,
        // shows a toast and ends the round.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
                Log.d(TAG, ">>>>> ---"+"onPurchasesUpdated -> handlePurchase" );
            }
        }
        else {
            Toast.makeText(getApplicationContext(), "Purchase problem!:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
            Log.d(TAG, ">>>>> ---"+"onPurchasesUpdated Error:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            // For an already-owned item, each purchase-history token is consumed so the same
            // product can be bought again.
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryList) {
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchaseHistoryList != null) {
                            for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryList) {
                                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchaseHistoryRecord.getPurchaseToken())
                                        .build();
                                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                        Log.i("TAG", ">>>>> ---"+"onPurchasesUpdated item consumed");
                                    }
                                });
                            }
                        }
                    }
                });
                Log.d(TAG, ">>>>> ---"+"onPurchasesUpdated -> Help Me!" );
            }
            QuizActivity.this.goToShowResults();
        }
    }

    private void handlePurchase(Purchase purchase) {
        Log.d(TAG, ">>>>> "+"handlePurchase" );
        // Only completed purchases are handled. Pending ones pass without effect until a later
        // update.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // A valid signature applies the reward, consumes the token and acknowledges the
            // purchase if needed. An invalid one ends the round with an error toast.
            if (isSignatureValid(purchase)){
                Log.d(TAG, ">>>>> ---"+"handlePurchase -> Valid Signature" );
                applyPurchase(purchase);
                consumePurchase(purchase);
                if (!purchase.isAcknowledged()) {
                    Log.d(TAG, ">>>>> ---"+"handlePurchase -> !purchase.isAcknowledged" );
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                }
            }  else {
                Toast.makeText(getApplicationContext(), "Error : Invalid Signature Purchase", Toast.LENGTH_LONG).show();
                QuizActivity.this.goToShowResults();
            }
        }
    }

    private void consumePurchase(Purchase purchase) {
        Log.d(TAG, ">>>>> ---"+"consumePurchase" );
        // Consuming the token lets clear_strikes be bought again in a later round. The result is
        // only logged.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                Log.d(TAG, ">>>>> ---Purchase Consumed" );
            }
        });
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.d(TAG, ">>>>> "+"onAcknowledgePurchaseResponse" );
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, ">>>>> ---"+"onAcknowledgePurchaseResponse-> OK "+ billingResult.getResponseCode());
        }
    }

    /**
     * Stores 1 in the "purchased" preference, clears all strikes and rebuilds the activity, which
     * reads the flag in onCreate.
     */
    private void applyPurchase(Purchase purchase) {
        Log.d(TAG, ">>>>> "+"applyPurchase" );

        mPurchased = 1;
        savePurchaseValueToPref(mPurchased);
        Toast.makeText(getApplicationContext(), "Clear Strikes Purchased!", Toast.LENGTH_SHORT).show();
        mStrikeNo = 0;
        mStrike1Image.setImageResource(QuizBook.gameimages[3]);
        mStrike2Image.setImageResource(QuizBook.gameimages[3]);
        mStrike3Image.setImageResource(QuizBook.gameimages[3]);
        playRightSound();
        recreate();
    }

    /**
     * Called on the Play build in onCreate. Here it only logs.
     */
    private void applyUpgrades() {
        Log.d(TAG, ">>>>> "+"applyUpgrades" );
    }

    private boolean isSignatureValid(Purchase purchase) {
        // The embedded public key, the purchase's original JSON and its signature go to
        // Security.verifyPurchase. Its boolean alone decides whether handlePurchase applies the
        // purchase.
        return Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, purchase.getOriginalJson(), purchase.getSignature());
    }

    private SharedPreferences getPreferenceObject() {
        // Mode 0 is Context.MODE_PRIVATE, the same file and mode that onCreate uses.
        return getApplicationContext().getSharedPreferences("2131755050_MyPreferences", 0);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("2131755050_MyPreferences", 0);
        return pref.edit();
    }

    private boolean getPurchaseValueFromPref() {
        // True only when the stored int is exactly 1. A missing key reads as 0.
        return getPreferenceObject().getInt("purchased", 0) == 1;
    }

    private void savePurchaseValueToPref(int value) {
        // commit writes synchronously, so a following recreate or onCreate reads the new value.
        getPreferenceEditObject().putInt("purchased", value).commit();
    }

    private void acknowledgeNonConsumablePurchasesAsync(Purchase nonConsumables) {
        // Builds acknowledge parameters from the token and logs the response code on success or
        // the debug message on failure.
        executeServiceRequest(() -> {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(nonConsumables.getPurchaseToken())
                            .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    billingResult -> {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG, "onAcknowledgePurchaseResponse: " + responseCode);
                        } else {
                            Log.d(TAG, "onAcknowledgePurchaseResponse: " + debugMessage);
                        }
                    });
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        // Runs the task now if the flag says the client is connected. Otherwise it connects first
        // and runs the task only after an OK setup.
        if (isServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "Setup finished");
                int responseCode = billingResult.getResponseCode();
                // Only an OK setup sets the flag and runs the queued task. A failed setup drops
                // it, and a later disconnect clears the flag.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                Log.d(TAG, String.valueOf(billingResult));
            }

            @Override
            public void onBillingServiceDisconnected() {
                isServiceConnected = false;
            }
        });
    }

    private void handleConsumablePurchasesAsync(Purchase consumables) {

        // The first call creates the set, which is empty, so no contains check is needed. Later
        // calls skip tokens already queued.
        if (tokensToBeConsumed == null) {
            tokensToBeConsumed = new HashSet<>();
        } else if (tokensToBeConsumed.contains(consumables.getPurchaseToken())) {
            Log.d(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        tokensToBeConsumed.add(consumables.getPurchaseToken());

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();

            if (responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "onConsumeResponse, Purchase Token: " + purchaseToken);
            } else {
                Log.d(TAG, "onConsumeResponse: " + debugMessage);
            }
        };

        executeServiceRequest(() -> {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(consumables.getPurchaseToken())
                            .build();
            mBillingClient.consumeAsync(consumeParams, listener);
        });
    }

    public boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Any status other than SUCCESS returns false. Resolvable errors also show Google's error
        // dialog, with 2404 as its request code.
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if(status != ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, 2404).show();
            }
            return false;
        }
        return true;
    }

    void goToShowResults() {
        this.playWrongSound();
        // Passes the score and strike count to ResultsActivity as finalScore and totalStrikes.
        // finish() runs before startActivity, which does not stop the launch.
        Intent in = new Intent(QuizActivity.this, ResultsActivity.class);
        Bundle b = new Bundle();
        b.putInt("finalScore",mScore);
        b.putInt("totalStrikes",mStrikeNo);
        in.putExtras(b);
        QuizActivity.this.finish();
        QuizActivity.this.startActivity(in);
    }

    public void buttonBulbShineClicked() {
        // Asks before playing the rewarded ad. With at most two strikes, its reward hides one
        // wrong option and adds 25 points.
        if (!this.isFinishing()) {
            new AlertDialog.Builder(QuizActivity.this)
                    .setIcon(R.drawable.icon50)
                    .setTitle("Remove One Of The Answers?")
                    .setMessage("Watch An Ad & Get 25 pts")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            displayRewardedAd();
                        }})
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }})
                    .setCancelable(false)
                    .show();
        }
    }

    void complain(String message) {
        // Logs at error level, then shows the message through alert with an "Error: " prefix.
        Log.e(TAG, "**** Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        // Shows a modal dialog with one OK button that just dismisses it.
        if (!this.isFinishing()) {
            AlertDialog.Builder bld = new AlertDialog.Builder(this);
            bld.setMessage(message);
            bld.setNeutralButton("OK", null);
            Log.d(TAG, "Showing alert dialog: " + message);
            bld.create().show();
        } else {
            if (!this.isFinishing()) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tries to have a rewarded ad ready each time the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRewardedVideoAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Chartboost gets the back press first and returns true when it closed its own ad. Only
     * otherwise does normal back handling run.
     */
    @Override
    public void onBackPressed() {
        if (Chartboost.onBackPressed())
            return;
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the player stored in the mp field, stopping it first if it is still playing.
        if (mp != null) {
            if (mp.isPlaying())
                mp.stop();
            mp.release();
            mp = null;
        }
        super.onDestroy();
        // Ends the billing connection after the activity is destroyed, if one was built on the
        // Play build.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    /**
     * The callback's branches depend on mStrikeNo: 4 means a strike video and anything up to 2
     * means a hint.
     */
    public void displayRewardedAd() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
            }
            @Override
            public void onRewardedAdClosed() {
                // Still above 3 means no reward was earned for the strike video, so the round ends
                // with 3 strikes. If the reward already lowered the count to 2, closing does
                // nothing.
                if (mStrikeNo>3) {
                    mStrikeNo = 3;
                    playWrongSound();
                    Intent in = new Intent(QuizActivity.this, ResultsActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("finalScore", mScore);
                    b.putInt("totalStrikes", mStrikeNo);
                    in.putExtras(b);
                    QuizActivity.this.finish();
                    QuizActivity.this.startActivity(in);
                }
            }
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // Records the question where a reward was earned. updateQuestion then skips
                // interstitials for the next two questions.
                mLastRewardQnNo = mQuestionNumber;
                // A pending strike video clears the third strike, dropping the count to 2.
                // Otherwise the reward pays the hint: 25 points and one wrong option hidden.
                if (mStrikeNo>2){
                    mStrikeNo = 2;
                    mStrike3Image.setImageResource(QuizBook.gameimages[3]);
                    playRightSound();
                }else {
                    mHintUsed = true;
                    mHintEarned = false;
                    mBulbShineButton.setEnabled(false);
                    mBulbShineButton.setVisibility(View.GONE);
                    playRightSound();
                    mScore = mScore + 25;
                    mScoreView.setText(String.valueOf(mScore));
                    mLossPts_str = "";
                    mLossPoints.setText(mLossPts_str);
                    mBonusPts_str = "+25";
                    mBonusPoints.setText(mBonusPts_str);

                    if ("True".equals(mAnswer) | "False".equals(mAnswer)) {
                        // True/False questions only show options B and C
                        if (mAnswer.equals(mOptB_str)) {
                            if (mOptCPressed == false) {
                                mOptCButton.setVisibility(View.INVISIBLE);
                            }
                        } else if (mAnswer.equals(mOptC_str) && mOptBPressed == false) {
                            mOptBButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Hides the first option that is neither correct nor already pressed. If B
                        // is right and A was tapped, C disappears. If A, C and D were all tapped,
                        // nothing is hidden.
                        if (mAnswer != null && mAnswer.equals(mOptA_str)) {
                            if (mOptBPressed == false) {
                                mOptBButton.setVisibility(View.INVISIBLE);
                            } else if (mOptCPressed == false) {
                                mOptCButton.setVisibility(View.INVISIBLE);
                            } else if (mOptDPressed == false) {
                                mOptDButton.setVisibility(View.INVISIBLE);
                            }
                        } else if (mAnswer != null && mAnswer.equals(mOptB_str)) {
                            if (mOptAPressed == false) {
                                mOptAButton.setVisibility(View.INVISIBLE);
                            } else if (mOptCPressed == false) {
                                mOptCButton.setVisibility(View.INVISIBLE);
                            } else if (mOptDPressed == false) {
                                mOptDButton.setVisibility(View.INVISIBLE);
                            }
                        } else if (mAnswer != null && mAnswer.equals(mOptC_str)) {
                            if (mOptAPressed == false) {
                                mOptAButton.setVisibility(View.INVISIBLE);
                            } else if (mOptBPressed == false) {
                                mOptBButton.setVisibility(View.INVISIBLE);
                            } else if (mOptDPressed == false) {
                                mOptDButton.setVisibility(View.INVISIBLE);
                            }
                        } else if (mAnswer != null && mAnswer.equals(mOptD_str)) {
                            if (mOptAPressed == false) {
                                mOptAButton.setVisibility(View.INVISIBLE);
                            } else if (mOptBPressed == false) {
                                mOptBButton.setVisibility(View.INVISIBLE);
                            } else if (mOptCPressed == false) {
                                mOptCButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                // If the ad cannot show, a pending strike video still leaves the player on 2
                // strikes, with only the wrong sound played.
                if (mStrikeNo>2){
                    mStrikeNo = 2;
                    playWrongSound();
                }
            }

        };
        rewardedAd.show(this, adCallback);
        // A shown ad can't be loaded again: the next load takes a new one.
        rewardedAd = new RewardedAd(this, getString(R.string.admob_reward_ad_id));
    }

    /**
     * Fades the first strike slot to 0.2 over 100 ms, swaps in the strike image, then fades back
     * to full over 800 ms. The same pattern is used for slots 2 and 3.
     */
    public void strike1On(){
        mStrike1Image.animate().alpha(0.2f).setDuration(800);
        mStrike1Image.animate().alpha(0.2f).setDuration(100).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mStrike1Image.setImageResource(QuizBook.gameimages[2]);
                mStrike1Image.animate().setListener(null).alpha(1f).setDuration(800);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Same fade-and-swap as strike1On, applied to the second strike slot.
     */
    public void strike2On(){
        mStrike2Image.animate().alpha(0.2f).setDuration(800);
        mStrike2Image.animate().alpha(0.2f).setDuration(100).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mStrike2Image.setImageResource(QuizBook.gameimages[2]);
                mStrike2Image.animate().setListener(null).alpha(1f).setDuration(800);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Same fade-and-swap as strike1On, applied to the third strike slot.
     */
    public void strike3On(){
        mStrike3Image.animate().alpha(0.2f).setDuration(800);
        mStrike3Image.animate().alpha(0.2f).setDuration(100).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mStrike3Image.setImageResource(QuizBook.gameimages[2]);
                mStrike3Image.animate().setListener(null).alpha(1f).setDuration(800);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void playRightSound() {
        try {
            // A new player is created for each sound. This local shadows the mp field, so
            // onDestroy never releases these players; each one releases itself when done.
            MediaPlayer
                mp = MediaPlayer.create(this, R.raw.sfxright);
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener () {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        // reset returns the player to idle after an error. Returning false lets
                        // the player call the completion listener, which then releases it.
                        mediaPlayer.reset();
                        Log.d(TAG, "WHAT: "+what+" EXTRA: "+extra);
                        return false;
                    }
                });
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Unable to play audio queue do to exception: " + e.getMessage(), e);
        } catch (NullPointerException e) {
            Log.e(TAG, "Unable to play audio queue do to exception: " + e.getMessage(), e);
        }
    }

    /**
     * Same per-sound player as playRightSound, using the wrong-answer clip. A null from create is
     * caught as NullPointerException and logged.
     */
    private void playWrongSound(){
        try {
            MediaPlayer
                    mp = MediaPlayer.create(this, R.raw.sfxwrong);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener () {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    mediaPlayer.reset();
                    Log.d(TAG, "WHAT: "+what+" EXTRA: "+extra);
                    return false;
                }
            });
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Unable to play audio queue do to exception: " + e.getMessage(), e);
        } catch (NullPointerException e) {
            Log.e(TAG, "Unable to play audio queue do to exception: " + e.getMessage(), e);
        }
    }

    /**
     * Question clock: each tick updates the seconds label and the time bonus that the option
     * handlers add on a correct tap.
     */
    public class CountDownTimerClass extends CountDownTimer {

        public CountDownTimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 25999 ms left reads as 25 s.
            int seconds = (int) (millisUntilFinished / 1000);
            // Once the round has 3 strikes, the label is blanked instead of counting.
            if (mStrikeNo<3) {
                textViewTimer.setText(String.format(Locale.getDefault(), "%d", seconds));
            }else{
                textViewTimer.setText("");
            }
            // The bonus label from the last correct tap is cleared once fewer than 26 s remain.
            if (seconds<26){
               mBonusPoints.setText("");
            }
            // Bonus steps down by 5 every 5 s. At 22 s the bonus is 20 and the label reads "+70",
            // since 50 + 20 = 70. From 5 s down to 0 no branch matches, so the last value, 5,
            // stays until onFinish.
            if (mStrikeGiven) {
                mBonusPts = 0;
                mBonusPts_str = "+50";
            }else if (seconds>25) {
                mBonusPts = 25;
                mBonusPts_str = "+75";
            }else if (seconds>20) {
                mBonusPts = 20;
                mBonusPts_str = "+70";
            }else if (seconds>15) {
                mBonusPts = 15;
                mBonusPts_str = "+65";
            }else if (seconds>10) {
                mBonusPts = 10;
                mBonusPts_str = "+60";
            }else if (seconds>5) {
                mBonusPts = 5;
                mBonusPts_str = "+55";
            }
        }
        @Override
        public void onFinish() {
            // When time runs out, the label and bonus are cleared, but the question stays until
            // answered.
            textViewTimer.setText("");
            mBonusPts = 0;
            countDownTimer.cancel();
        }
    }

    /**
     * Waits one second before the next question, so the right-answer colour stays visible. The
     * timer runs on the main looper, so updateQuestion runs there.
     */
    public void delayAndUpdateQuestion() {
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                updateQuestion();
            }
        }.start();
    }

    /**
     * Appends one character every 50 ms and blocks the calling thread meanwhile. A 40-character
     * question takes about 40 * 50 = 2000 ms.
     */
    public void typeoutQuestion(String someString) {
        String addToString = "";
        int i = 0;
        while( i<someString.length() ) {
            addToString = addToString + someString.charAt(i);
            mQuestion.setText(addToString);
            try{
                Thread.sleep(50);
            }catch(Exception e){}
            i++;
        }
    }

    // get display's width & height
    public static int getDisplayWidth(Context c)
    {
        // Screen width in pixels from the context's display metrics.
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels from the context's display metrics.
     */
    public static int getDisplayHeight(Context c)
    {
        return c.getResources().getDisplayMetrics().heightPixels;
    }

    // convert between dp & pixels
    public static float convertDpToPixel(float dp, Context context){
        // TypedValue scales dp by the display density: 10 dp at density 3.0 gives 30 px.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the dp baseline: at 480 dpi the factor is 480 / 160 = 3, so 300 px gives 100
        // dp.
        return px / (metrics.densityDpi/ 160f);
    }

    // Static methods to shuffle array
    static void shuffleArray(int[] ar) {
        Random rnd = new Random();
        // Walks from the last index down. The i = i + 1 step, undone by the loop's i--, repeats a
        // position until the draw differs, so each position swaps with a strictly lower index.
        // Arrays of length 0 or 1 stay as they are.
        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            if (i == index) {
                // draw again for the same position
                i = i + 1;
            } else {
                // Simple swap
                int a = ar[index];
                ar[index] = ar[i];
                ar[i] = a;
            }
        }
    }

    public void updateWaitForPause(){
        // Sets the flag that ends the onCreate wait loop.
        continueForLoop = true;
    }
}
