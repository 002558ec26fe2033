// Stand-in for Chartboost (not served here): interstitials cached and shown per location.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Privacy.model.DataUseConsent;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    // Static like the SDK; startWithAppId, called at every QuizActivity start, resets it.
    private static final Set<String> cached = new HashSet<>();
    private static String showing;

    public static void startWithAppId(Context context, String appId, String appSignature) {
        cached.clear();
        showing = null;
    }

    /**
     * The consent is ignored here; the SDK records it.
     */
    public static void addDataUseConsent(Context context, DataUseConsent dataUseConsent) {
    }

    public static void cacheInterstitial(String location) {
        cached.add(location);
    }

    public static void showInterstitial(String location) {
        if (showing == null && cached.remove(location)) {
            showing = location;
        }
    }

    // True (and the ad closes) only while an interstitial shows.
    public static boolean onBackPressed() {
        if (showing == null) {
            return false;
        }
        showing = null;
        return true;
    }
}
