package app.permission;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class ImageLoaders {

    /**
     * Both lookups cast the result, so anything other than an ImageRequestManager throws
     * ClassCastException.
     */
    @NonNull
    public static ImageRequestManager get(@NonNull Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    public static @NonNull
    ImageRequestManager get(@NonNull View view) {
        return (ImageRequestManager) Glide.with(view);
    }
}
