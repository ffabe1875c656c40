package com.kochava.base;

import android.content.Context;

/** Stand-in for the Kochava attribution tracker (not served): it tracks nothing. */
public class Tracker {
    public static void configure(Configuration config) {
    }

    public static class Configuration {
        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String guid) {
            return this;
        }

        public Configuration setLogLevel(int level) {
            return this;
        }
    }
}
