package com.calvoria.qiblaacompass.glidelib;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, which GeneratedAppGlideModuleImpl forwards to; Glide's defaults serve.
 */
@GlideModule
public final class GlideConfiguration extends AppGlideModule {
}
