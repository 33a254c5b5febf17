/*
 * Schedules local notification alarms that fire GGAlarmReceiver broadcasts, and cancels them
 * again. ScheduleNotification puts the title, message and context class name into an intent and
 * wraps it in a PendingIntent. It saves that intent's request code to shared preferences and hands
 * the intent to AlarmManager. ClearNotifications cancels the in-memory intents and every request
 * code read back from preferences, then clears both. Init should run first so the stored context
 * is used instead of Unity's current activity.
 */
package com.telbenex.unityutil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class GGNotifications {
    private static GGNotifications instance;
    protected Context context;

    /**
     * Held in memory only; the request codes are kept in shared preferences too, so
     * ClearNotifications also cancels alarms scheduled before a restart.
     */
    protected ArrayList<PendingIntent> alarmIntents = new ArrayList<PendingIntent>();
    protected static final String REQUEST_CODES = "requestCodes";

    protected Context getContext() {
        return context != null ? context : UnityPlayer.currentActivity;
    }

    public void Init(Context context) {
        this.context = context;
    }

    public static GGNotifications instance() {
        if (instance == null) {
            instance = new GGNotifications();
        }
        return instance;
    }

    protected SharedPreferences getPreferences() {
        return getContext().getSharedPreferences("GGNotifications", Context.MODE_PRIVATE);
    }

    protected AlarmManager getAlarmManager() {
        return (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The cast keeps only the low 32 bits of the millisecond clock, so the code can be negative.
     * It is stored as a decimal string that Integer.parseInt reads back. The saved set is copied
     * before the add because the set that getStringSet returns must not be modified.
     */
    protected PendingIntent getPendingIntent(Intent intent) {
        int requestCode = (int) System.currentTimeMillis();
        Set<String> requestCodes = new HashSet<String>(getPreferences().getStringSet(REQUEST_CODES, new HashSet<String>()));
        requestCodes.add(String.valueOf(requestCode));
        getPreferences().edit().putStringSet(REQUEST_CODES, requestCodes).apply();
        return PendingIntent.getBroadcast(getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void ClearNotifications() {
        AlarmManager am = getAlarmManager();
        for (PendingIntent alarm : alarmIntents) {
            am.cancel(alarm);
        }
        alarmIntents.clear();
        // Intent matching ignores extras, so an intent for the same receiver class with the same
        // request code matches the scheduled PendingIntent. That lets the alarm be cancelled
        // without the original object.
        for (String requestCode : getPreferences().getStringSet(REQUEST_CODES, new HashSet<String>())) {
            am.cancel(PendingIntent.getBroadcast(getContext(), Integer.parseInt(requestCode), new Intent(getContext(), GGAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
        getPreferences().edit().remove(REQUEST_CODES).apply();
    }

    public String getClassName() {
        return getContext().getClass().getName();
    }

    /**
     * secondsFromNow is added to the current wall-clock time. For example, 60 with a repeat of
     * 3600 fires one minute from now and then hourly. A repeat of zero or less schedules a single
     * alarm.
     */
    public void ScheduleNotification(String title, String message, int secondsFromNow, int secondsRepeat) {
        Intent intent = new Intent(getContext(), GGAlarmReceiver.class);
        GGAlarmReceiver.putExtras(intent, title, message, getClassName());
        PendingIntent pendingIntent = getPendingIntent(intent);
        alarmIntents.add(pendingIntent);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, secondsFromNow);

        AlarmManager am = getAlarmManager();
        boolean isRepeating = secondsRepeat > 0;
        if (isRepeating) {
            // Multiplying by 1000L makes the arithmetic long, so large second counts do not
            // overflow int.
            long millisecondsRepeat = secondsRepeat * 1000L;
            am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), millisecondsRepeat, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
    }
}
