package tech.oak.ad_facade;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import tech.oak.ad_facade.a.b;

/**
 * Stand-in for the ad facade's provider base (the app's ad library, not served): builds banners
 * and interstitials from the configs that a(id) and b(id) give for a placement.
 */
public class e {
    protected Context a;

    public e(Context context) {
        a = context;
    }

    protected b a(String id) {
        return tech.oak.ad_facade.admob.a_2.b(a);
    }

    protected List<b> b(String id) {
        return Collections.singletonList(tech.oak.ad_facade.admob.a_2.a(a));
    }

    public Banner a(String id, ViewGroup root) {
        return new Banner(id, root, a(id));
    }

    public InterstitialAd c(String id) {
        return new InterstitialAd(b(id));
    }
}
