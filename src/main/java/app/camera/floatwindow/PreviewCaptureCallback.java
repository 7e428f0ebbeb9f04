/*
 * Capture callback passed with the repeating preview request in updatePreview. Started and
 * completed frames go only to the base implementation, while failed frames and aborted sequences
 * are also logged through the view's shared logger.
 */
package app.camera.floatwindow;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

public class PreviewCaptureCallback extends  CameraCaptureSession.CaptureCallback {

    public final CameraFloatView floatView;

    public PreviewCaptureCallback(CameraFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
        super.onCaptureStarted(session, request, timestamp, frameNumber);
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
    }

    /**
     * Called on backgroundHandler for each failed frame; it only logs, and the repeating request
     * is not stopped here.
     */
    @Override
    public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
        CameraFloatView.getLogger().info("updatePreview, onCaptureFailed");
        super.onCaptureFailed(session, request, failure);
    }

    @Override
    public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session, int sequenceId) {
        CameraFloatView.getLogger().info("updatePreview, onCaptureSequenceAborted");
        super.onCaptureSequenceAborted(session, sequenceId);
    }
}
