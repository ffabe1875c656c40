package com.calvoria.qiblaacompass.glidelib;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide: hands out the activity's GlideRequestManagerImpl.
 */
public final class GlideRequests {
    public static GlideRequestManagerImpl with(Activity activity) {
        return (GlideRequestManagerImpl) Glide.with(activity);
    }
}
