/*
 * Forwards lifecycle callbacks, saved state and activity results to one Facebook session helper,
 * which is built afresh in each onCreate for the given activity. Unlike the other two Facebook
 * classes, it passes the saved state through and also receives destroy and save calls. onCreate
 * must run first, because every other method uses the helper it stores and meets null before then.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.SessionHelper;

/**
 * Lazily created singleton handing the activity's lifecycle to the Facebook session helper.
 */
public class GGFacebook {
    private static GGFacebook instance;
    private SessionHelper helper;

    public static GGFacebook instance() {
        if (instance == null) {
            instance = new GGFacebook();
        }
        return instance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        helper = new SessionHelper(activity);
        helper.onCreate(savedInstanceState);
    }

    public void onResume() {
        helper.onResume();
    }

    public void onPause() {
        helper.onPause();
    }

    public void onDestroy() {
        helper.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        helper.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        helper.onActivityResult(requestCode, resultCode, data);
    }
}
