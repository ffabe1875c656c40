package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad request (an ad service: not rebuilt). */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
