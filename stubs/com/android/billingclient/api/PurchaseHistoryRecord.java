// Stand-in for Play Billing (not served here): a purchase history entry.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    private final String purchaseToken;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        purchaseToken = new JSONObject(jsonPurchaseInfo).optString("purchaseToken");
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
