/*
 * Only logs and never reaches Amazon's GameCircle service.
 */
package com.amazon.ags.api;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Amazon GameCircle: no account is reached, so the player stays signed out. Each call
 * logs one line under "GameCircle".
 */
public class GameCircleClient {
    private static final String TAG = "GameCircle";

    public static void initialize(Activity activity) {
        Log.i(TAG, "started for " + activity.getClass().getSimpleName() + ": signed out");
    }

    public static void release() {
        Log.i(TAG, "released");
    }
}
