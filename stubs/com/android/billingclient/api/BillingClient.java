// Stand-in for Play Billing (not served here): a local client; its records are per instance.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without any checks, whereas the library's build throws when no listener was set
         * or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> bought = new ArrayList<>();
    private final List<String> consumed = new ArrayList<>();
    private final List<String> acknowledged = new ArrayList<>();
    private boolean ready;
    private int answerCode = BillingResponseCode.USER_CANCELED;
    private Purchase answerPurchase;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Always succeeds on the next main-loop turn and never calls onBillingServiceDisconnected,
     * whereas the library binds to the Play Store service.
     */
    public void startConnection(BillingClientStateListener l) {
        main.post(() -> {
            ready = true;
            l.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers OK even when not connected, unlike the library; the owned items are this instance's
     * bought purchases whose token was not consumed.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase p : bought) {
            if (!consumed.contains(p.getPurchaseToken())) {
                owned.add(p);
            }
        }
        return new Purchase.PurchasesResult(BillingResponseCode.OK, owned);
    }

    /**
     * Makes up details for each SKU, with the SKU as title and a fixed $0.99 price, instead of
     * asking the store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type)
                        .put("title", sku).put("price", "$0.99").toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK), list));
    }

    // Test hook: answer later flows with OK (bought, delivered) or ITEM_ALREADY_OWNED (bought, null list).
    public void setPurchaseAnswer(int responseCode, Purchase purchase) {
        answerCode = responseCode;
        answerPurchase = purchase;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.ERROR);
        }
        int code = answerCode;
        if (code == BillingResponseCode.OK || code == BillingResponseCode.ITEM_ALREADY_OWNED) {
            bought.add(answerPurchase);
        }
        List<Purchase> list = code == BillingResponseCode.OK ? Collections.singletonList(answerPurchase) : null;
        main.post(() -> listener.onPurchasesUpdated(result(code), list));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        try {
            for (Purchase p : bought) {
                records.add(new PurchaseHistoryRecord(p.getOriginalJson(), p.getSignature()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        consumed.add(params.token);
        main.post(() -> l.onConsumeResponse(result(BillingResponseCode.OK), params.token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        acknowledged.add(params.token);
        main.post(() -> l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    public List<String> getConsumedTokens() {
        return new ArrayList<>(consumed);
    }

    public List<String> getAcknowledgedTokens() {
        return new ArrayList<>(acknowledged);
    }
}
