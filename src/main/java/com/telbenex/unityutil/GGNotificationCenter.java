/*
 * Sends a string to the OnNotification method of the game object named GGNotificationCenter
 * through UnityPlayer, so the game learns what happened, for example Rate.Success. One shared
 * instance is made on first use.
 */
package com.telbenex.unityutil;

import com.unity3d.player.UnityPlayer;

/**
 * Lazily created singleton that hands events to the game's "GGNotificationCenter" object.
 */
public class GGNotificationCenter {
    private static final String GAME_OBJECT = "GGNotificationCenter";
    private static final String METHOD = "OnNotification";
    private static GGNotificationCenter instance;

    public static GGNotificationCenter instance() {
        if (instance == null) {
            instance = new GGNotificationCenter();
        }
        return instance;
    }

    public void send(String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, message);
    }
}
