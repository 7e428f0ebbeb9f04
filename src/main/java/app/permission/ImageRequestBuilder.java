/*
 * Narrows Glide's RequestBuilder so every fluent call returns ImageRequestBuilder<TranscodeType>,
 * keeping chains typed to this subclass. Option-setting methods call the superclass and cast the
 * builder it returns. The listener, transition and load overloads instead call the superclass,
 * discard its result and return this. ImageRequestManager.as(...) creates these builders, so
 * requests started from that manager flow through this class, which adds no state of its own.
 */
package app.permission;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * TranscodeType is the resource type the request finally delivers, for example Bitmap from
 * asBitmap or Drawable from asDrawable.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * All four arguments go straight to the superclass; ImageRequestManager passes its own glide,
     * itself, the requested class and its context.
     */
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The cast assumes the superclass returns this builder or a clone of the same runtime
        // class; the same holds for each cast below.
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key options) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(options);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Y binds the value to the option's declared type at compile time.
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy value) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Applies the settings of another options object, such as an ImageOptions, onto this
        // builder's options.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean isRequired) {
        return (ImageRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(isRequired);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // Sets a fixed target size in pixels, width first; for example override(200, 100) asks for
        // 200 wide by 100 high.
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> circleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> targetListener) {
        // Returns this rather than casting the superclass result, so the caller keeps the same
        // builder instance the listener was set on.
        super.listener(targetListener);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // As with listener, the superclass result is discarded and this builder is returned.
        super.transition(transitionOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        // The model string is handed to the superclass unchanged, and this builder is returned for
        // chaining.
        super.load(string);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
        // The file goes to the superclass load(File), and this builder is returned.
        super.load(file);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // This is the catch-all overload for other model types; Java picks the String and File
        // overloads above when the argument's static type matches them.
        super.load(model);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> targetListener) {
        // Unlike listener, addListener keeps the builder that the superclass returns, through a
        // cast.
        return (ImageRequestBuilder<TranscodeType>) super.addListener(targetListener);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int drawableRes) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(drawableRes);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // Gives an independent copy of this builder typed as ImageRequestBuilder; CheckResult
        // marks that the copy should be used.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }
}
