/*
 * Gives the app a RequestManager subclass of its own, so GlideRequests' cast of Glide.with's
 * result succeeds.
 */
package com.calvoria.qiblaacompass.glidelib;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's RequestManager, built by GeneratedRequestManagerFactory.
 */
public class GlideRequestManagerImpl extends RequestManager {
    /**
     * Passes every argument straight to RequestManager and adds no state.
     */
    public GlideRequestManagerImpl(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
