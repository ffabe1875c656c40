package tech.oak.ad_facade.admob;

import android.content.Context;

/** Stand-in for the ad facade's AdMob start (an ad service: not rebuilt); it does nothing. */
public class AdMobInitializer {
    public static void initialize(Context context, String appId) {
    }
}
