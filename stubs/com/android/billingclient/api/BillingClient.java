package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's billing service, which can't be reached here: it always answers
 * unpaid, owns nothing and completes no purchase.
 */
public class BillingClient {
    public interface PurchasesListener {
        void onPurchasesUpdated(boolean purchased);
    }

    public final List<String> flows = new ArrayList<>();
    private final PurchasesListener listener;

    public BillingClient(Context context, PurchasesListener listener) {
        this.listener = listener;
    }

    public boolean isPurchased(String sku) {
        return false;
    }

    public void launchBillingFlow(Activity activity, String sku) {
        flows.add(sku);
        listener.onPurchasesUpdated(false);
    }
}
