/*
 * Keeps a separate Facebook session helper for login and feeds it resume, pause and activity
 * results. The helper always starts with no saved state and gets no destroy or save step. onCreate
 * must run first, or the other calls meet a null helper.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Intent;

import com.facebook.SessionHelper;

/**
 * Lazily created singleton for Facebook login, with a Facebook session helper of its own.
 */
public class GGFacebookAuthentication {
    private static GGFacebookAuthentication instance;
    private SessionHelper helper;

    public static GGFacebookAuthentication instance() {
        if (instance == null) {
            instance = new GGFacebookAuthentication();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        helper = new SessionHelper(activity);
        helper.onCreate(null);
    }

    public void onResume() {
        helper.onResume();
    }

    public void onPause() {
        helper.onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        helper.onActivityResult(requestCode, resultCode, data);
    }
}
