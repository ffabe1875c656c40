package com.calvoria.qiblaacompass.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Whether an activity may still show dialogs and toasts.
 */
public class ActivityUtils {
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static boolean isActivityAlive(Activity activity) {
        return isActive(activity) && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed());
    }
}
