package com.onesignal;

import android.content.Context;

/**
 * Stand-in for OneSignal 3.x's entry point, whose builder MyApplication chains (a push service,
 * not served): it keeps the settings and starts nothing.
 */
public class aj {
    public enum l { None, InAppAlert, Notification }

    private static Builder settings;

    public static Builder b(Context context) {
        return new Builder();
    }

    public static class Builder {
        private l displayType;
        private boolean unsubscribeWhenNotificationsDisabled;

        /** The way notifications show while the app is open. */
        public Builder a(l type) {
            displayType = type;
            return this;
        }

        public Builder a(boolean unsubscribe) {
            unsubscribeWhenNotificationsDisabled = unsubscribe;
            return this;
        }

        /** Starts the service with these settings. */
        public void a() {
            settings = this;
        }
    }
}
