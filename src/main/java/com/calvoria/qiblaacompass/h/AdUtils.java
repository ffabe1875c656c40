/*
 * Starts loading an ad into the given AdView, using a request with no extra options.
 */
package com.calvoria.qiblaacompass.h;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdUtils {
    public static void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
