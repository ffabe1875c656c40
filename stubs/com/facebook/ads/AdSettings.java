package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Audience Network SDK's settings (an ad service: not rebuilt). */
public class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    public static void clearTestDevices() {
        testDevices.clear();
    }

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
