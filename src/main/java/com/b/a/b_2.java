package com.b.a;

import android.content.Context;
import android.util.Log;

import com.calvoria.qiblaacompass.glidelib.GlideConfiguration;

import java.util.Collections;
import java.util.Set;

/**
 * Forwards each builder and registry hook to one GlideConfiguration, created once in the
 * constructor. The set returned by a() is always empty.
 */
final class b_2 extends a_2 {

  private final GlideConfiguration a;

  @Override
  com.b.a.d.l.a_2 b() {
    return d();
  }

  b_2() {
    a = new GlideConfiguration();
    // The discovery message is written only when the "Glide" tag is enabled at DEBUG level.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.calvoria.qiblaacompass.glidelib.GlideConfiguration");
    }
  }

  @Override
  public void a(Context context, f_2 builder) {
    a.a(context, builder);
  }

  @Override
  public void a(Context context, e_2 glide, j registry) {
    a.a(context, glide, registry);
  }

  @Override
  public boolean c() {
    return a.c();
  }

  @Override
  public Set<Class<?>> a() {
    return Collections.emptySet();
  }

  c_2 d() {
    return new c_2();
  }
}
