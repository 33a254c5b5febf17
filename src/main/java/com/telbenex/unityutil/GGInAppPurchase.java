/*
 * Opens a billing connection for the activity in onCreate, closes it in onDestroy, and hands
 * activity results to billing, whose answer tells whether the result was billing's own. onCreate
 * must run before the other two calls. One instance is shared and is created on first use.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;

/**
 * Lazily created singleton holding the Google Play billing connection of the activity.
 */
public class GGInAppPurchase {
    private static GGInAppPurchase instance;
    private BillingClient billing;

    public static GGInAppPurchase instance() {
        if (instance == null) {
            instance = new GGInAppPurchase();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        billing = new BillingClient(activity);
    }

    /**
     * True when the result answers billing's own purchase request, which is then consumed.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return billing.handleActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        billing.endConnection();
    }
}
