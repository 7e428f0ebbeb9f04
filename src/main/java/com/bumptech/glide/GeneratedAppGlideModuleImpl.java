/*
 * Hands options, component registration and the manifest-parsing choice to one
 * CustomAppGlideModule instance, excludes no modules, and supplies a RequestManager factory. Glide
 * asks the factory for each RequestManager it creates for a lifecycle. Each one comes back as an
 * ImageRequestManager built from the same glide, lifecycle, tree node and context.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.permission.ImageRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.obretix.android.screenrecord.CustomAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide's hook for the app's @GlideModule, written by hand since no annotation processor runs.
 * Glide finds it by this name. It applies CustomAppGlideModule and makes every RequestManager an
 * ImageRequestManager, so that GlideApp's casts hold.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance serves every callback, so any state the module keeps is shared between
     * applyOptions and registerComponents.
     */
    private final CustomAppGlideModule appGlideModule = new CustomAppGlideModule();

    /**
     * The context is unused; building the module needs none.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no other module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
