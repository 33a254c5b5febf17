/*
 * Starts the GameCircle client for Unity's current activity on every resume and releases it on
 * every pause, so the two calls must come in pairs; one shared instance is made on first use.
 */
package com.telbenex.unityutil;

import com.amazon.ags.api.GameCircleClient;
import com.unity3d.player.UnityPlayer;

/**
 * Lazily created singleton starting the GameCircle client for Unity's current activity while it
 * is resumed.
 */
public class GGAmazonGameCircle {
    private static GGAmazonGameCircle instance;

    public static GGAmazonGameCircle instance() {
        if (instance == null) {
            instance = new GGAmazonGameCircle();
        }
        return instance;
    }

    public void onResume() {
        GameCircleClient.initialize(UnityPlayer.currentActivity);
    }

    public void onPause() {
        GameCircleClient.release();
    }
}
