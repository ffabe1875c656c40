/*
 * Schedules and cancels a repeating daily alarm whose broadcast reaches NotificationReceiver; both
 * methods use the same PendingIntent from reminderIntent, which is how cancel finds the alarm that
 * schedule set.
 */
package com.calvoria.qiblaacompass.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The daily reminder: an alarm that NotificationReceiver answers with a notification.
 */
public class NotificationHelper {
    public static void scheduleNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first firing is one day from now; the inexact variant lets the system batch alarms,
        // so the time can drift.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                reminderIntent(context));
    }

    public static void cancelNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context));
    }

    /**
     * Same request code 0 and target on every call, so every call yields a matching PendingIntent.
     */
    private static PendingIntent reminderIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
