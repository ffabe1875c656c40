/*
 * Reads and writes the reminder switch in the default shared preferences.
 */
package com.calvoria.qiblaacompass.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's stored choices.
 */
public class PreferenceHelper {
    private static final String NOTIFICATION_ENABLED = "notification_enabled";

    public static boolean isNotificationEnabled(Context context) {
        // Defaults to true, so reminders count as on until the user turns them off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(NOTIFICATION_ENABLED, true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        // apply writes to disk in the background, but the next read already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(NOTIFICATION_ENABLED, enabled).apply();
    }
}
