package tech.oak.ad_facade;

import android.content.Context;

/** Stand-in for the ad facade's own provider (the app's ad library, not served): the base's configs. */
public class f extends e {
    public f(Context context) {
        super(context);
    }
}
