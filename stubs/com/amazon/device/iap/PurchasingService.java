/*
 * Only logs, and answers getUserData at once with null instead of later.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Amazon in-app purchasing: no store is reached, so no user is signed in and nothing
 * is bought. Each call logs one line under "AmazonIAP".
 */
public class PurchasingService {
    private static final String TAG = "AmazonIAP";
    private static Listener listener;

    public interface Listener {
        /** userId is null while no user is signed in. */
        void onUserDataResponse(String userId);
    }

    public static void registerListener(Context context, Listener purchasingListener) {
        listener = purchasingListener;
        Log.i(TAG, "listener registered for " + context.getPackageName());
    }

    public static void getUserData() {
        Log.i(TAG, "getUserData: no user signed in");
        listener.onUserDataResponse(null);
    }
}
