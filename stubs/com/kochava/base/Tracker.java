package com.kochava.base;

import android.content.Context;

/** Stand-in for the Kochava attribution tracker (not served): it keeps its configuration. */
public class Tracker {
    private static Configuration configuration;

    public static void configure(Configuration config) {
        configuration = config;
    }

    public static class Configuration {
        private final Context context;
        private String appGuid;
        private int logLevel;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String guid) {
            appGuid = guid;
            return this;
        }

        public Configuration setLogLevel(int level) {
            logLevel = level;
            return this;
        }
    }
}
