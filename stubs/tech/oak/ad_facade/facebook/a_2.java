package tech.oak.ad_facade.facebook;

import tech.oak.ad_facade.a.b;

/** Stand-in for the ad facade's default Audience Network config (the app's ad library, not served). */
public class a_2 {
    public static b a() {
        b config = new b();
        config.a(tech.oak.ad_facade.a.a_2.FACEBOOK);
        config.b("YOUR_FACEBOOK_PLACEMENT_ID");
        return config;
    }
}
