/*
 * Turns a fired alarm into a status-bar notification. The scheduling side fills the alarm's intent
 * through putExtras with a title, a text and the name of an activity class. onReceive reads those
 * same three keys back, builds a notification whose tap opens that activity, and posts it under a
 * fresh id.
 */
package com.telbenex.unityutil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that GGNotifications sets and posts their notification.
 */
public class GGAlarmReceiver extends BroadcastReceiver {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_CLASS_NAME = "className";

    // Each delivery gets an id of its own, so a later notification does not replace an earlier one.
    private static int nextId = (int) System.currentTimeMillis();

    /**
     * The three keys written here are the only ones onReceive reads, so both sides must stay in
     * step.
     */
    public static void putExtras(Intent intent, String title, String message, String className) {
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_CLASS_NAME, className);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Used as both the notification id and the PendingIntent request code, so each delivery
        // gets its own tap intent instead of sharing one.
        int id = nextId++;
        // A tap opens the activity that scheduled the notification.
        Intent open = new Intent().setClassName(context, intent.getStringExtra(EXTRA_CLASS_NAME));
        PendingIntent tap = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }
}
