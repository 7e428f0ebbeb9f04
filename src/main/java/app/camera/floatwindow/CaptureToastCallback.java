/*
 * Receives the result of a capture request made by CaptureTask and tells the user with a short
 * toast. The toast uses the big view's context, reached through the owning task.
 */
package app.camera.floatwindow;

import android.widget.Toast;

import app.permission.RecorderManager;

import com.obretix.android.screenrecord.R;

import java.io.File;

public class CaptureToastCallback implements RecorderManager.CaptureCallback {
    public final CaptureTask owner;

    public CaptureToastCallback(CaptureTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptureFailed() {

        Toast.makeText(owner.bigView.getContext(),
                R.string.tips_take_capture_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCaptureFinished(File outputFile) {

        Toast.makeText(owner.bigView.getContext(),
                R.string.tips_take_capture_success, Toast.LENGTH_SHORT).show();
    }
}
