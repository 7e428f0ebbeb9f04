/*
 * Static factories that hand out Glide request managers as ImageRequestManager, for a Context or a
 * View.
 */
package app.permission;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideApp {

    /**
     * Both lookups cast the result, so anything other than an ImageRequestManager throws
     * ClassCastException.
     */
    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    /**
     * Glide ties the request manager for a view to the lifecycle of the screen that holds it.
     */
    public static @NonNull
    ImageRequestManager with(@NonNull View view) {
        return (ImageRequestManager) Glide.with(view);
    }
}
