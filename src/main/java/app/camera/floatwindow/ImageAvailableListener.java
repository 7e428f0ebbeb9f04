/*
 * Receives ImageReader frame callbacks for the camera float view and only logs them: debug for a
 * real reader, a warning for null. No image is acquired or closed here.
 */
package app.camera.floatwindow;

import android.media.ImageReader;

/**
 * Listener of the camera preview's ImageReader. It only logs, like CaptureImageListener.
 */
public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

    public final CameraFloatView floatView;

    public ImageAvailableListener(CameraFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        if (imageReader != null) {
            CameraFloatView.getLogger().debug("startPreview, onImageAvailable");
        } else {
            CameraFloatView.getLogger().warn("startPreview, onImageAvailable, reader=null");
        }
    }
}
