/*
 * Two null-tolerant checks; the second is stricter and also rejects destroyed activities.
 */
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
        // isDestroyed exists only from JELLY_BEAN_MR1, so older versions rely on isFinishing
        // alone.
        return isActive(activity) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }
}
