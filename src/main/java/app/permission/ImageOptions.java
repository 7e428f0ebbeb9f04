/*
 * Narrows the return type of Glide's RequestOptions builder methods to ImageOptions, so a chain
 * such as new ImageOptions().centerCrop().override(100, 100) stays typed as ImageOptions without
 * casts at the call site. Each override only calls the superclass method and casts its result; no
 * option is stored or changed here. ImageRequestManager uses this type when it wraps default
 * options.
 */
package app.permission;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    public ImageOptions autoClone() {
        // The casts here and below depend on the superclass returning this object or a clone of
        // it, so that the runtime class stays ImageOptions.
        return (ImageOptions) super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The 0 to 1 range is declared only by the annotation; the value is not checked in this
        // method.
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions signature(@NonNull Key options) {
        return (ImageOptions) super.signature(options);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Y ties the value to the Option's declared type at compile time.
        return (ImageOptions) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions downsample(@NonNull DownsampleStrategy value) {
        return (ImageOptions) super.downsample(value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Copies settings from another options object onto this one; ImageRequestManager uses it
        // to turn a plain RequestOptions into an ImageOptions.
        return (ImageOptions) super.apply(other);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions priority(@NonNull Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions onlyRetrieveFromCache(boolean isRequired) {
        return (ImageOptions) super.onlyRetrieveFromCache(isRequired);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions placeholder(@DrawableRes int resourceId) {
        return (ImageOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions override(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @NonNull
    public ImageOptions lock() {
        // Unlike the other overrides, lock() does not cast: the superclass result is ignored and
        // this instance is returned, so the caller gets the same object that was locked.
        super.lock();
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions fitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions centerInside() {
        return (ImageOptions) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    @CheckResult
    @Override
    public ImageOptions clone() {
        // The returned copy is cast back to ImageOptions; CheckResult marks that callers should
        // use the copy rather than this object.
        return (ImageOptions) super.clone();
    }
}
