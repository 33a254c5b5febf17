/*
 * Keeps a third Facebook session helper that receives only its creation, with no saved state, and
 * activity results; it gets no resume, pause or destroy. onCreate must come before
 * onActivityResult, which otherwise meets a null helper.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Intent;

import com.facebook.SessionHelper;

/**
 * Lazily created singleton for Facebook friend requests, with a Facebook session helper of its own.
 */
public class GGFacebookFriendsRequest {
    private static GGFacebookFriendsRequest instance;
    private SessionHelper helper;

    public static GGFacebookFriendsRequest instance() {
        if (instance == null) {
            instance = new GGFacebookFriendsRequest();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        helper = new SessionHelper(activity);
        helper.onCreate(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        helper.onActivityResult(requestCode, resultCode, data);
    }
}
