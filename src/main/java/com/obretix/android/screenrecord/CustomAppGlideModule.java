/*
 * Declares the app-level Glide module through @GlideModule, with default settings.
 */
package com.obretix.android.screenrecord;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class CustomAppGlideModule extends AppGlideModule {
}
