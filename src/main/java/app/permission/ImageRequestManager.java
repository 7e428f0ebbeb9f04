/*
 * Makes a Glide RequestManager hand out ImageRequestBuilder and hold ImageOptions as its defaults.
 * as(...) builds the typed builder, and the asBitmap, asDrawable, asGif and load shortcuts cast
 * the superclass result to that type. setRequestOptions converts any other RequestOptions into
 * ImageOptions before storing it.
 */
package app.permission;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder made here is an ImageRequestBuilder, built from this manager and its
        // fields glide and context.
        return new ImageRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The casts in these shortcuts assume the superclass creates its builder through the
        // as(...) override above, so that the runtime type is ImageRequestBuilder.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        // Returns a Drawable-typed builder with the string already set as the model.
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions defaultOptions) {
        // The superclass only ever receives ImageOptions here. Other option objects are passed
        // into a fresh ImageOptions through apply(...) first.
        if (!(defaultOptions instanceof ImageOptions)) {
            // For example, a plain RequestOptions with centerCrop set becomes a new ImageOptions
            // carrying centerCrop, while an ImageOptions argument is passed on as it is.
            defaultOptions = new ImageOptions().apply(defaultOptions);
        }

        super.setRequestOptions(defaultOptions);
    }
}
