package tech.oak.ad_facade.facebook;

import android.content.Context;

/** Stand-in for the ad facade's Audience Network start (an ad service: not rebuilt); it does nothing. */
public class AudienceNetworkInitializeHelper {
    public static void initialize(Context context) {
    }
}
