/*
 * Builds a games client for the activity in OnCreate, connects it on start and disconnects it on
 * stop. When the sign-in screen returns RESULT_OK under RC_SIGN_IN, it connects again; any other
 * result is ignored. OnCreate must run before the other methods, which all use the client it
 * stores.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

/**
 * Lazily created singleton holding the Google Play games client of the activity.
 */
public class GGGooglePlayServices {
    /** The request code of the sign-in screen that Play games starts. */
    public static final int RC_SIGN_IN = 9001;
    private static GGGooglePlayServices instance;
    private GamesClient client;

    public static GGGooglePlayServices instance() {
        if (instance == null) {
            instance = new GGGooglePlayServices();
        }
        return instance;
    }

    public void OnCreate(Activity activity) {
        client = new GamesClient(activity);
    }

    public void onStart() {
        client.connect();
    }

    public void onStop() {
        client.disconnect();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
            client.connect();
        }
    }
}
