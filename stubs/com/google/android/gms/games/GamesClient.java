/*
 * Only logs; connect never signs in, unlike Play games.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Google Play games sign-in: no account is reached, so it stays signed out. Each call
 * logs one line under "GooglePlayGames".
 */
public class GamesClient {
    private static final String TAG = "GooglePlayGames";

    public GamesClient(Activity activity) {
        Log.i(TAG, "client built for " + activity.getClass().getSimpleName());
    }

    public void connect() {
        Log.i(TAG, "connect: signed out");
    }

    public void disconnect() {
        Log.i(TAG, "disconnect");
    }
}
