/*
 * Ties the camera to the life of a TextureView surface for a CameraFloatView. The camera is opened
 * once the surface is available, and the preview and camera are closed when the surface is
 * destroyed. Size changes are only logged, and frame updates are ignored.
 */
package app.camera.floatwindow;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.view.TextureView;

class CameraTextureListener implements TextureView.SurfaceTextureListener {

    private final CameraFloatView floatView;

    CameraTextureListener(CameraFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        CameraFloatView.getLogger().info("onSurfaceTextureAvailable, width:{},height:{}", width, height);
        // Open failures are logged and not rethrown.
        try {
            CameraFloatView.callOpenCameraDevice(floatView);
        } catch (CameraAccessException ex) {
            CameraFloatView.getLogger().error("onSurfaceTextureAvailable, openCamera failed.", ex);
        } catch (Exception ex) {
            CameraFloatView.getLogger().error("onSurfaceTextureAvailable, openCamera failed.", ex);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        CameraFloatView.getLogger().info("onSurfaceTextureDestroyed");
        floatView.closePreviewAndCamera();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        CameraFloatView.getLogger().info("onSurfaceTextureSizeChanged, width:{},height:{}", width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
