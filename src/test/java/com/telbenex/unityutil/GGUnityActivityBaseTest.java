/*
 * Drives GGUnityActivityBase through Robolectric and checks from the outside which integrations
 * hear each lifecycle step and activity result, how the interstitial loads and shows, and how
 * notification alarms fire. Each library class reached logs one line per call, so most checks
 * compare the whole log under a tag with the expected sequence. The integration switches are
 * static fields, so they are set before an activity is built and turned off after every test.
 */
package com.telbenex.unityutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GGUnityActivityBaseTest {

    /**
     * Joins the messages logged under one tag with a newline after each, so a call sequence
     * compares as one string; a tag with no lines gives the empty string.
     */
    static String logs(String tag) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    /**
     * Sets all seven static switches at once; tests call it before building the activity so that
     * the start-up sees them.
     */
    static void setFlags(boolean on) {
        GGUnityActivityBase.inAppActive = on;
        GGUnityActivityBase.playServicesActive = on;
        GGUnityActivityBase.isFacebookActive = on;
        GGUnityActivityBase.isFacebookAuthenticationActive = on;
        GGUnityActivityBase.isFacebookFriendRequestActive = on;
        GGUnityActivityBase.isGameCircleActive = on;
        GGUnityActivityBase.isAmazonInAppActive = on;
    }

    /**
     * Statics outlive a test, so this restores the all-off state that the next test expects.
     */
    @After
    public void resetFlags() {
        setFlags(false);
    }

    @Test
    public void startMakesTheActivityUnitysAndTheNotificationsContext() {
        GGUnityActivityBase activity = Robolectric.buildActivity(GGUnityActivityBase.class).setup().get();

        // setup runs create, start and resume, so by now the activity has registered itself with
        // Unity and with the notifications.
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, GGNotifications.instance().getContext());
    }

    @Test
    public void everyIntegrationGetsTheLifecycle() {
        setFlags(true);
        ActivityController<GGUnityActivityBase> controller = Robolectric.buildActivity(GGUnityActivityBase.class).setup();
        controller.pause().resume().pause().saveInstanceState(new Bundle()).stop().destroy();

        // Billing opens at creation and closes only at destroy; the games client connects at start
        // and disconnects at stop, each once.
        assertEquals("connection opened for GGUnityActivityBase\nconnection closed\n", logs("GooglePlayBilling"));
        assertEquals("client built for GGUnityActivityBase\nconnect: signed out\ndisconnect\n", logs("GooglePlayGames"));
        // All three Facebook helpers log two lines when created; after that only two of them get
        // resume and pause, hence the pairs, and only GGFacebook gets destroy.
        String created = "helper for GGUnityActivityBase\nonCreate: signed out\n";
        assertEquals(created + created + created + "onResume\nonResume\nonPause\nonPause\nonResume\nonResume\n"
                + "onPause\nonPause\nonSaveInstanceState\nonSaveInstanceState\nonDestroy\n", logs("Facebook"));
        String started = "started for GGUnityActivityBase: signed out\n";
        // Start-up's resume plus the pause, resume, pause above give two start-and-release rounds.
        assertEquals(started + "released\n" + started + "released\n", logs("GameCircle"));
        // The listener registers once, and user data is asked for on each of the two resumes.
        assertEquals("listener registered for com.telbenex.bocce\ngetUserData: no user signed in\n"
                + "getUserData: no user signed in\n", logs("AmazonIAP"));
    }

    @Test
    public void eachIntegrationActsOnlyOnItsOwnResults() {
        setFlags(true);
        GGUnityActivityBase activity = Robolectric.buildActivity(GGUnityActivityBase.class).setup().get();

        // Request 7 is billing's code for nothing, so billing declines it, while its purchase code
        // is claimed.
        assertFalse(GGInAppPurchase.instance().onActivityResult(7, Activity.RESULT_OK, null));
        assertTrue(GGInAppPurchase.instance().onActivityResult(BillingClient.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null));

        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // split with limit -1 keeps trailing empty parts, so parts minus one counts the matches;
        // three means all three Facebook helpers saw request 7.
        assertEquals(3, logs("Facebook").split("result 7: not Facebook's", -1).length - 1);
        activity.onActivityResult(GGGooglePlayServices.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in does not reconnect, so only the connect from onStart is logged; a
        // successful one below makes two.
        assertEquals(1, logs("GooglePlayGames").split("connect: signed out", -1).length - 1);
        activity.onActivityResult(GGGooglePlayServices.RC_SIGN_IN, Activity.RESULT_OK, null);
        assertEquals(2, logs("GooglePlayGames").split("connect: signed out", -1).length - 1);
    }

    @Test
    public void flagsOffStartNoIntegrationButDestroyTearsDownTheInterstitial() {
        ActivityController<GGUnityActivityBase> controller = Robolectric.buildActivity(GGUnityActivityBase.class).setup();
        GGMoPubAndroid.instance().createInterstitial("unit-1");
        controller.pause().stop().destroy();

        // With the switches off, no integration logs anything, not even at creation.
        for (String tag : new String[] {"GooglePlayBilling", "GooglePlayGames", "Facebook", "GameCircle", "AmazonIAP"}) {
            assertEquals("", logs(tag));
        }
        assertTrue(logs("MoPub").endsWith("destroyed unit-1\n"));
    }

    @Test
    public void interstitialLoadsAndShowsOnce() {
        Robolectric.buildActivity(GGUnityActivityBase.class).setup();
        GGMoPubAndroid ads = GGMoPubAndroid.instance();
        ads.CreateInterstitial("unit-2");
        ads.Load();
        // Runs the work that Load left on the main looper before readiness is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.IsReady());

        ads.Show();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing uses up the loaded ad.
        assertFalse(ads.IsReady());
        assertTrue(logs("MoPub").endsWith("loaded unit-2\nshown unit-2\n"));
    }

    @Test
    public void interstitialIsNeitherReadyBeforeCreationNorShownBeforeLoad() {
        Robolectric.buildActivity(GGUnityActivityBase.class).setup();
        // A new instance rather than instance(), so it starts with no interstitial.
        GGMoPubAndroid ads = new GGMoPubAndroid();
        assertFalse(ads.IsReady());

        ads.CreateInterstitial("unit-3");
        ads.Show();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logs("MoPub").contains("shown"));
    }

    @Test
    public void scheduledNotificationsFireAndOpenTheActivity() throws Exception {
        GGUnityActivityBase activity = Robolectric.buildActivity(GGUnityActivityBase.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        GGNotifications.instance().ScheduleNotification("Bocce", "Your match is waiting", 60, 0);
        // Advances Robolectric's clock by a millisecond, so the two schedules do not fall on the
        // same instant and two separate alarms are expected.
        SystemClock.sleep(1);
        GGNotifications.instance().ScheduleNotification("Bocce", "A new court is open", 120, 0);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, first.type);
        // A delay of 60 gives now plus 60,000 ms, so delays are in seconds; the one-second
        // tolerance absorbs clock movement.
        assertEquals(System.currentTimeMillis() + 60_000, first.triggerAtTime, 1_000);
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // Sending each alarm's PendingIntent delivers it as if the alarm had gone off; idling
            // then runs the broadcasts.
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        StringBuilder texts = new StringBuilder();
        for (Notification notification : shown) {
            texts.append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            assertEquals(GGUnityActivityBase.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        }
        assertTrue(texts.toString().contains("Bocce: Your match is waiting\n"));
        assertTrue(texts.toString().contains("Bocce: A new court is open\n"));
    }

    @Test
    public void repeatingNotificationsKeepTheirIntervalAndClearCancelsAllEvenAfterARestart() {
        GGUnityActivityBase activity = Robolectric.buildActivity(GGUnityActivityBase.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        GGNotifications.instance().ScheduleNotification("Bocce", "Daily match", 10, 3_000_000);
        // A repeat of 3,000,000 seconds becomes 3,000,000,000 ms, which is more than
        // Integer.MAX_VALUE (2,147,483,647), so the conversion must be done in long.
        assertEquals(3_000_000_000L, alarms.getNextScheduledAlarm().interval);

        GGNotifications.instance().ClearNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        GGNotifications.instance().ScheduleNotification("Bocce", "Daily match", 10, 86_400);
        new GGNotifications().ClearNotifications(); // as after a restart, with nothing in memory
        // Passes only if clearing reaches alarms that this object never set.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
