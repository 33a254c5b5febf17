/*
 * Registers itself with Amazon's purchasing service when the activity is created, then asks for
 * the user's data on every resume; the answer comes back to onUserDataResponse. onCreate must come
 * before onResume so that a listener is there to receive the answer.
 */
package com.telbenex.unityutil;

import android.app.Activity;

import com.amazon.device.iap.PurchasingService;

/**
 * Lazily created singleton listening to Amazon's purchasing service.
 */
public class GGAmazonInAppPurchase implements PurchasingService.Listener {
    private static GGAmazonInAppPurchase instance;

    public static GGAmazonInAppPurchase instance() {
        if (instance == null) {
            instance = new GGAmazonInAppPurchase();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        PurchasingService.registerListener(activity, this);
    }

    public void onResume() {
        PurchasingService.getUserData();
    }

    @Override
    public void onUserDataResponse(String userId) {
        // Nothing here reads the user's data yet.
    }
}
