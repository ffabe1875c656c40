package com.facebook.ads;

/** Stand-in for the Audience Network SDK's settings (an ad service: not rebuilt); it keeps nothing. */
public class AdSettings {
    public static void clearTestDevices() {
    }

    public static void addTestDevice(String deviceId) {
    }
}
