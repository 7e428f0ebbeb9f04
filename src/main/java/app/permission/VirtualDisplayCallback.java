/*
 * Logs pause, resume and stop notifications for the recording virtual display made in
 * beginRecording. Each override first hands the notification to the base VirtualDisplay.Callback.
 * It changes no manager state.
 */
package app.permission;

import android.hardware.display.VirtualDisplay;

public class VirtualDisplayCallback extends VirtualDisplay.Callback {
    public final RecorderManager manager;

    public VirtualDisplayCallback(RecorderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPaused() {
        super.onPaused();

        RecorderManager.getLogger().debug("startRecord, VirtualDisplay.Callback, onPaused");
    }

    @Override
    public void onResumed() {
        super.onResumed();

        RecorderManager.getLogger().debug("startRecord, VirtualDisplay.Callback, onResumed");
    }

    @Override
    public void onStopped() {
        super.onStopped();

        RecorderManager.getLogger().debug("startRecord, VirtualDisplay.Callback, onStopped");
    }
}
