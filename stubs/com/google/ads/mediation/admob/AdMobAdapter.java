// Stand-in for Mobile Ads (not served here): marker naming the AdMob adapter.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
