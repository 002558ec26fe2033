// Stand-in for Play Billing (not served here): a purchase parsed from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    /**
     * Has no UNSPECIFIED_STATE constant, unlike the library where it is 0, though getPurchaseState
     * can still return 0.
     */
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final String json;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    // JSON purchaseState 0 -> PURCHASED, 4 -> PENDING, else 0 (unspecified).
    public int getPurchaseState() {
        int raw = parsed.optInt("purchaseState");
        return raw == 0 ? PurchaseState.PURCHASED : raw == 4 ? PurchaseState.PENDING : 0;
    }

    public boolean isAcknowledged() {
        return parsed.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }
}
