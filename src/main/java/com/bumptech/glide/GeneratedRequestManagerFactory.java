/*
 * Makes Glide build each RequestManager as a GlideRequestManagerImpl, passing on the glide,
 * lifecycle, tree node and context it would give a plain one.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.calvoria.qiblaacompass.glidelib.GlideRequestManagerImpl;

final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    // A new manager per call, whose type GlideRequests.with depends on when it casts.
    return new GlideRequestManagerImpl(glide, lifecycle, treeNode, context);
  }
}
