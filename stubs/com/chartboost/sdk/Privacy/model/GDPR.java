// Stand-in for Chartboost (not served here): GDPR consent.
package com.chartboost.sdk.Privacy.model;

public class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT { NON_BEHAVIORAL, BEHAVIORAL }

    /**
     * Consent not kept, unlike the SDK.
     */
    public GDPR(GDPR_CONSENT consent) {
    }
}
