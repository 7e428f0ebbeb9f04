package app.permission;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public final class ImageLoaders {

    /**
     * Both lookups cast the result, so anything other than an ImageRequestManager throws
     * ClassCastException.
     */
    @NonNull
    public static ImageRequestManager get(@NonNull Context context) {
        return (ImageRequestManager) c.a.a.e_2.e(context);
    }

    public static @NonNull
    ImageRequestManager get(@NonNull View view) {
        return (ImageRequestManager) c.a.a.e_2.a(view);
    }
}
