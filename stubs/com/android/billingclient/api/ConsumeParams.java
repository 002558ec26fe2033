// Stand-in for Play Billing (not served here): token to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.token = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
