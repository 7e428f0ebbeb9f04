package app.permission;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.a.a.j_2;

import java.io.File;

/**
 * Every override only narrows the return type to ImageRequestBuilder so chains keep this type. The
 * casts throw ClassCastException if the superclass returns any other type.
 */
public class ImageRequestBuilder<TranscodeType> extends c.a.a.m<TranscodeType> implements Cloneable {

    /**
     * All four arguments go to the superclass unchanged.
     */
    public ImageRequestBuilder(@NonNull c.a.a.e_2 glide, @NonNull c.a.a.o requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // sizeMultiplier is annotated to lie between 0.0 and 1.0.
        return (ImageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull c.a.a.d.b.s strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull c.a.a.d.g_2 options) {
        return (ImageRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> a(@NonNull c.a.a.d.i_2<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull c.a.a.d.d.a.j value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull c.a.a.d.m<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull c.a.a.h.a_2<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull j_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(boolean isRequired) {
        return (ImageRequestBuilder<TranscodeType>) super.a(isRequired);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.b(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.b(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> D() {
        return (ImageRequestBuilder<TranscodeType>) super.D();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> E() {
        return (ImageRequestBuilder<TranscodeType>) super.E();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> F() {
        return (ImageRequestBuilder<TranscodeType>) super.F();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@Nullable c.a.a.h.e_2<TranscodeType> targetListener) {
        // The superclass result is ignored, and this builder is returned whatever that call gives
        // back. The same holds for the three overrides below.
        super.a(targetListener);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull c.a.a.p<?, ? super TranscodeType> transitionOptions) {
        super.a(transitionOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@Nullable String string) {
        super.a(string);
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
        // Not an override. The file goes to whichever superclass a() overload accepts it, and this
        // builder is returned.
        super.a(file);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@Nullable Object model) {
        // Same pattern: the superclass result is ignored and this builder is returned.
        super.a(model);
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> reset() {
        // Exposes the no-argument super.b() under the name reset. The b overloads that take
        // arguments are separate calls.
        return (ImageRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b(@Nullable c.a.a.h.e_2<TranscodeType> targetListener) {
        return (ImageRequestBuilder<TranscodeType>) super.b(targetListener);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b(@DrawableRes int drawableRes) {
        return (ImageRequestBuilder<TranscodeType>) super.b(drawableRes);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // Keeps the generic builder type on the clone, so callers need no cast.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }
}
