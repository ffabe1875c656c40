package com.b.a;

import android.content.Context;

import com.b.a.d.h;
import com.calvoria.qiblaacompass.glidelib.GlideRequestManagerImpl;

/**
 * Factory that returns a new GlideRequestManagerImpl, built from the given arguments, on every
 * call.
 */
final class c_2 implements com.b.a.d.l.a_2 {
  @Override
  public l a(
      e_2 glide,
      h lifecycle,
      com.b.a.d.m connectivityMonitorFactory,
      Context context) {
    return new GlideRequestManagerImpl(glide, lifecycle, connectivityMonitorFactory, context);
  }
}
