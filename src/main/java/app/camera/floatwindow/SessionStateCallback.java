/*
 * Receives the outcome of the session created in startPreview; once configured, the session is
 * stored on the view and the repeating preview is started.
 */
package app.camera.floatwindow;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

public class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final CameraFloatView floatView;

    public SessionStateCallback(CameraFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        CameraFloatView.getLogger().info("mSessionStateCallback, onConfigured");

        // Any session the view still holds is closed first, so only the newest session is kept.
        if (CameraFloatView.getCaptureSession(this.floatView) != null) {
            CameraFloatView.getCaptureSession(this.floatView).close();
            CameraFloatView.setCaptureSession(this.floatView, null);
        }

        CameraFloatView.setCaptureSession(this.floatView, session);

        // Errors are logged instead of thrown because this runs as a framework callback on
        // backgroundHandler.
        try {
            CameraFloatView.callUpdatePreview(this.floatView, session);
        } catch (CameraAccessException e) {
            CameraFloatView.getLogger().error("updatePreview failed", e);
        } catch (Exception e) {
            CameraFloatView.getLogger().error("updatePreview failed", e);
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        // On failure the session is not stored and no preview starts.
        CameraFloatView.getLogger().warn("mSessionStateCallback, onConfigureFailed");
    }
}
