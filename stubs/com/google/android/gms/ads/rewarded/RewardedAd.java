// Stand-in for Mobile Ads (not served here): loads at once, always rewards; like the real ad,
// one object is shown once at most and a later load on it fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        if (shown) {
            main.post(() -> callback.onRewardedAdFailedToLoad(new LoadAdError(3, "Ad already shown")));
            return;
        }
        loaded = true;
        main.post(callback::onRewardedAdLoaded);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            main.post(() -> callback.onRewardedAdFailedToShow(new AdError(1, "Ad not loaded")));
            return;
        }
        loaded = false;
        shown = true;
        // The reward is always type reward with amount 1, whereas the library gives the type and
        // amount set up for the ad unit.
        RewardItem reward = new RewardItem() {
            @Override
            public String getType() {
                return "reward";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        };
        main.post(callback::onRewardedAdOpened);
        main.post(() -> callback.onUserEarnedReward(reward));
        main.post(callback::onRewardedAdClosed);
    }
}
