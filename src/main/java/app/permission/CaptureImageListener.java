/*
 * Logs at debug level each time the ImageReader reports a new image, or logs a warning if the
 * reader argument is null; the image itself is not acquired here.
 */
package app.permission;

import android.media.ImageReader;

public class CaptureImageListener implements ImageReader.OnImageAvailableListener {

    public final RecorderManager owner;

    public CaptureImageListener(final RecorderManager owner) {

        this.owner = owner;
    }

    @Override
    public void onImageAvailable(final ImageReader imageReader) {
        if (imageReader != null) {
            RecorderManager.getLogger().debug("startCapture, onImageAvailable");
        } else {
            RecorderManager.getLogger().warn("startCapture, onImageAvailable, read=null");
        }
    }
}
