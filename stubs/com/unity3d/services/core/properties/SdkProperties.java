package com.unity3d.services.core.properties;

/** Stand-in for the Unity Ads SDK's state (an ad service: not rebuilt). */
public class SdkProperties {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
