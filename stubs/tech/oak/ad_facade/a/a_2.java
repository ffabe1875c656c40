package tech.oak.ad_facade.a;

/** Stand-in for the ad facade's ad networks (the app's ad library, not served). */
public enum a_2 {
    FACEBOOK,
    ADMOB
}
