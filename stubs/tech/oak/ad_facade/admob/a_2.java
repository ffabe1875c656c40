package tech.oak.ad_facade.admob;

import android.content.Context;

import tech.oak.ad_facade.a.b;

/** Stand-in for the ad facade's default AdMob configs (the app's ad library, not served). */
public class a_2 {
    /** The interstitial config. */
    public static b a(Context context) {
        return config("YOUR_ADMOB_INTERSTITIAL_ID");
    }

    /** The banner config. */
    public static b b(Context context) {
        return config("YOUR_ADMOB_BANNER_ID");
    }

    private static b config(String id) {
        b config = new b();
        config.a(tech.oak.ad_facade.a.a_2.ADMOB);
        config.b(id);
        return config;
    }
}
