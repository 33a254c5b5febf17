/*
 * One ready flag stands in for a loaded ad: load sets it, show or destroy clears it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the MoPub ad service's interstitial: no network, so load() makes it ready at once,
 * and show() logs the ad under the tag "MoPub" instead of showing one.
 */
public class MoPubInterstitial {
    private static final String TAG = "MoPub";
    private final String adUnitId;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(TAG, "created " + adUnitId + " for " + activity.getClass().getSimpleName());
    }

    public void load() {
        ready = true;
        Log.i(TAG, "loaded " + adUnitId);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            Log.i(TAG, "shown " + adUnitId);
        }
    }

    public void destroy() {
        ready = false;
        Log.i(TAG, "destroyed " + adUnitId);
    }
}
