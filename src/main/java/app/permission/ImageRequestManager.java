package app.permission;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageRequestManager extends c.a.a.o {

    public ImageRequestManager(@NonNull c.a.a.e_2 glide, @NonNull c.a.a.e.i_2 lifecycle, @NonNull c.a.a.e.o treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Every builder made here is an ImageRequestBuilder, built from this manager and its
        // fields d and e.
        return new ImageRequestBuilder<>(this.d, this, resourceClass, this.e);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Bitmap> c() {
        // This cast and the three below throw ClassCastException if the superclass returns a
        // builder of another type.
        return (ImageRequestBuilder<Bitmap>) super.c();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> d() {
        return (ImageRequestBuilder<Drawable>) super.d();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<c.a.a.d.d.e.c_2> e() {
        return (ImageRequestBuilder<c.a.a.d.d.e.c_2>) super.e();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> a(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.a(string);
    }

    @Override
    public void a(@NonNull c.a.a.h.f_2 defaultOptions) {
        // The superclass only ever receives ImageOptions here. Other option objects are passed
        // into a fresh ImageOptions through a(...) first.
        if (!(defaultOptions instanceof ImageOptions)) {
            defaultOptions = new ImageOptions().a(defaultOptions);
        }

        super.a(defaultOptions);
    }
}
