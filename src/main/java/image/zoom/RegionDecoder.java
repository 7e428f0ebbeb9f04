package image.zoom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * isReady reports whether decodeRegion may be called, and recycle releases the decoder; getSize
 * returns the image dimensions.
 */
public interface RegionDecoder {

    /**
     * Decodes a region of the image.
     *
     * @param sRect The region to load.
     * @return The decoded region as a bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Whether the region decoder is ready to be used.
     *
     * @return a value indicating whether the decoder is ready.
     */
    boolean isReady();

    /**
     * Releases the decoder.
     */
    void recycle();

    /**
     * Reads the image for the given uri.
     *
     * @return A point representing the image dimensions.
     */
    Point getSize(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
