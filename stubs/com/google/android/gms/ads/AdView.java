// Stand-in for Mobile Ads (not served here): blank banner keeping its last request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest loadedRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only records the request; the SDK fetches a banner.
     */
    public void loadAd(AdRequest request) {
        loadedRequest = request;
    }

    // Test hook: the request passed to the last loadAd, or null.
    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }
}
