/*
 * Plays one whole session in order, as a game would. The activity starts with every integration
 * on; a script then schedules two notifications, loads and shows an interstitial, opens store and
 * Facebook pages, and hands two activity results in before the activity is paused, resumed and
 * destroyed. Afterwards it fires the alarms and prints the alarms, the notifications they produce,
 * the pages opened and the logged lines, so one run shows the whole path; it asserts nothing.
 */
package com.telbenex.unityutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches the manifest's activity, then the calls that a Unity script makes.
 * Run with: mvn -B test -Dtest=UnityScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {

    @Test
    public void run() throws Exception {
        // What a game's Init() sets: every integration on.
        GGUnityActivityBaseTest.setFlags(true);
        // The switches are static, so setFlags must come before the build for start-up to see
        // them.
        ActivityController<GGUnityActivityBase> controller = Robolectric.buildActivity(GGUnityActivityBase.class).setup();
        GGUnityActivityBase activity = controller.get();

        // The Unity script's calls.
        GGNotifications.instance().ScheduleNotification("Bocce", "Your match is waiting", 60, 0);
        SystemClock.sleep(1);
        // A repeat of 86400 seconds is daily and is printed below as 86400000 ms.
        GGNotifications.instance().ScheduleNotification("Bocce", "Daily match", 3600, 86400);
        GGMoPubAndroid ads = GGMoPubAndroid.instance();
        ads.CreateInterstitial("bocce-interstitial");
        ads.Load();
        ads.Show();
        SupportMenu menu = SupportMenu.instance();
        menu.showRateApp("play");
        menu.openStoreUrl("com.telbenex.bocce", "amazon");
        menu.showFacebookLike();
        // Runs everything these calls left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled purchase, which billing claims as its own; request 9 below belongs to no
        // integration's request code.
        activity.onActivityResult(BillingClient.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(9, Activity.RESULT_OK, null);
        controller.pause().resume().pause().saveInstanceState(new Bundle()).stop().destroy();

        System.out.println("== Alarms set");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Remaining time in whole seconds, about 60 and 3600, since the fake clock has barely
            // moved.
            System.out.println("in " + (alarm.triggerAtTime - System.currentTimeMillis()) / 1000 + " s, repeat " + alarm.interval + " ms");
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Notifications shown when they fire");
        for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + ", opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
        System.out.println("== Pages opened");
        // getNextStartedActivity removes each intent as it returns it, so the loop ends once all
        // the pages are drained.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println(intent.getDataString());
        }
        System.out.println("== Game messages and stand-ins' lines");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the game's messages and the integrations' tags are printed; other framework
            // lines are left out.
            if (item.tag.matches("Unity|MoPub|GooglePlay.*|Facebook|GameCircle|AmazonIAP")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
