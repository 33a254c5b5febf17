/*
 * Only logs each call and never signs in, where the Facebook SDK would open or restore a session.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's session helper: no account is reached, so the session stays
 * signed out. Each call logs one line under "Facebook".
 */
public class SessionHelper {
    /** The request code that the login screen is started with. */
    public static final int LOGIN_REQUEST_CODE = 0xFACE;
    private static final String TAG = "Facebook";

    public SessionHelper(Activity activity) {
        Log.i(TAG, "helper for " + activity.getClass().getSimpleName());
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate" + (savedInstanceState != null ? ", restored" : "") + ": signed out");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "result " + requestCode + (requestCode == LOGIN_REQUEST_CODE ? ": signed out" : ": not Facebook's"));
    }
}
