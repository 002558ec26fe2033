// Stand-in for Mobile Ads (not served here): initialization status.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
