/*
 * Only logs and never reports a purchase, where Play billing reaches the store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Google Play billing: no store is reached, each call logs one line under
 * "GooglePlayBilling", and a purchase result always answers unpaid.
 */
public class BillingClient {
    /** The request code that billing gives its purchase screen. */
    public static final int PURCHASE_REQUEST_CODE = 10001;
    private static final String TAG = "GooglePlayBilling";

    public BillingClient(Activity activity) {
        Log.i(TAG, "connection opened for " + activity.getClass().getSimpleName());
    }

    /** True only for billing's own purchase request code. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean purchase = requestCode == PURCHASE_REQUEST_CODE;
        Log.i(TAG, "result " + requestCode + (purchase ? ": not purchased" : ": not billing's"));
        return purchase;
    }

    public void endConnection() {
        Log.i(TAG, "connection closed");
    }
}
