/*
 * Hooks the app into Glide: option, component and manifest-parsing calls go to GlideConfiguration,
 * and the request manager factory sets the class of the RequestManagers Glide builds, which
 * GlideRequests.with relies on when it casts.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.calvoria.qiblaacompass.glidelib.GlideConfiguration;

import java.util.Collections;
import java.util.Set;

/**
 * Forwards each builder and registry hook to one GlideConfiguration, created once in the
 * constructor. The set returned by getExcludedModuleClasses() is always empty.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

  private final GlideConfiguration appGlideModule;

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Glide builds its request managers through this factory; without it Glide.with would give
    // plain RequestManagers and the cast in GlideRequests.with would fail.
    return newRequestManagerFactory();
  }

  GeneratedAppGlideModuleImpl() {
    appGlideModule = new GlideConfiguration();
    // Logs only when the Glide tag is enabled at DEBUG level.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.calvoria.qiblaacompass.glidelib.GlideConfiguration");
    }
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // AppGlideModule's default is true, so Glide also reads modules declared in the manifest
    // unless GlideConfiguration overrides this.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  GeneratedRequestManagerFactory newRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
