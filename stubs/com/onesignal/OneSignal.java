package com.onesignal;

import android.content.Context;

/**
 * Stand-in for OneSignal 3.x's entry point, whose builder MyApplication chains (a push service,
 * not served): it starts nothing.
 */
public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
