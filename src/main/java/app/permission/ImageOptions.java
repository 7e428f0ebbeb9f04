package app.permission;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import c.a.a.j_2;

/**
 * Each override only narrows the return type to ImageOptions so that chained calls keep this type.
 * A cast throws ClassCastException if the superclass returns any other type.
 */
public final class ImageOptions extends c.a.a.h.f_2 implements Cloneable {

    @Override
    @NonNull
    public ImageOptions a() {
        return (ImageOptions) super.a();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // sizeMultiplier is annotated to lie between 0 and 1.
        return (ImageOptions) super.a(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(@NonNull c.a.a.d.b.s strategy) {
        return (ImageOptions) super.a(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(@NonNull c.a.a.d.g_2 options) {
        return (ImageOptions) super.a(options);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageOptions a(@NonNull c.a.a.d.i_2<Y> option, @NonNull Y value) {
        return (ImageOptions) super.a(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(@NonNull c.a.a.d.d.a.j value) {
        return (ImageOptions) super.a(value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(@NonNull c.a.a.d.m<Bitmap> transformation) {
        return (ImageOptions) super.a(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(@NonNull c.a.a.h.a_2<?> other) {
        return (ImageOptions) super.a(other);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(@NonNull j_2 priority) {
        return (ImageOptions) super.a(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.a(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions a(boolean isRequired) {
        return (ImageOptions) super.a(isRequired);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions b(@DrawableRes int resourceId) {
        return (ImageOptions) super.b(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions b() {
        return (ImageOptions) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions b(int width, int height) {
        return (ImageOptions) super.b(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions b(boolean skipMemoryCache) {
        return (ImageOptions) super.b(skipMemoryCache);
    }

    @Override
    @NonNull
    public ImageOptions C() {
        // Unlike the other overrides, this drops the superclass result and returns this instance.
        super.C();
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions D() {
        return (ImageOptions) super.D();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions E() {
        return (ImageOptions) super.E();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageOptions F() {
        return (ImageOptions) super.F();
    }

    @CheckResult
    @Override
    public ImageOptions clone() {
        // Keeps the ImageOptions type on the copy, so callers need no cast after cloning.
        return (ImageOptions) super.clone();
    }
}
