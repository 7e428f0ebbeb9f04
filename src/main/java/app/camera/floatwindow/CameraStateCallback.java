/*
 * Handles camera2 device state changes for a CameraFloatView through its static helpers. When a
 * device opens, it replaces any device the view already holds and starts the preview. On
 * disconnect or error, it closes the device and clears the view's reference.
 */
package app.camera.floatwindow;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;

class CameraStateCallback extends CameraDevice.StateCallback {

    private final CameraFloatView floatView;

    CameraStateCallback(CameraFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onOpened(CameraDevice cameraDevice) {
        CameraFloatView.getLogger().info("mCameraDeviceStateCallback, onOpened:{} ", cameraDevice.getId());
        // The earlier device is closed first, so the view holds at most one open device.
        if (CameraFloatView.getCameraDevice(floatView) != null) {
            CameraFloatView.getCameraDevice(floatView).close();
            CameraFloatView.setCameraDevice(floatView, null);
        }
        CameraFloatView.setCameraDevice(floatView, cameraDevice);

        // Preview failures are only logged, and the new device stays stored.
        try {
            CameraFloatView.callStartPreview(floatView, cameraDevice);
        } catch (CameraAccessException ex) {
            CameraFloatView.getLogger().error("startPreview failed", ex);
        } catch (Exception ex) {
            CameraFloatView.getLogger().error("startPreview failed", ex);
        }
    }

    @Override
    public void onDisconnected(CameraDevice cameraDevice) {
        CameraFloatView.getLogger().info("mCameraDeviceStateCallback, onDisconnected");
        cameraDevice.close();
        CameraFloatView.setCameraDevice(floatView, null);
    }

    @Override
    public void onError(CameraDevice cameraDevice, int error) {
        // The error code is not examined, so every error is handled like a disconnect.
        CameraFloatView.getLogger().info("mCameraDeviceStateCallback, onError");
        cameraDevice.close();
        CameraFloatView.setCameraDevice(floatView, null);
    }
}
