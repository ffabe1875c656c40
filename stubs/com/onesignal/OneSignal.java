package com.onesignal;

import android.content.Context;

/**
 * Stand-in for OneSignal 3.x's entry point, whose builder MyApplication chains (a push service,
 * not served): it starts nothing.
 */
public class aj {
    public enum l { None, InAppAlert, Notification }

    public static Builder b(Context context) {
        return new Builder();
    }

    public static class Builder {
        /** The way notifications show while the app is open. */
        public Builder a(l type) {
            return this;
        }

        /** Whether to unsubscribe when notifications are turned off. */
        public Builder a(boolean unsubscribe) {
            return this;
        }

        /** Starts the service. */
        public void a() {
        }
    }
}
