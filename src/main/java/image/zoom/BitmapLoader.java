package image.zoom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Callers must handle both a package lookup failure and an I/O failure.
 */
public interface BitmapLoader {

    /**
     * Loads the bitmap for the given uri.
     */
    Bitmap load(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
