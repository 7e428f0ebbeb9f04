/*
 * Logs a virtual display's pause, resume and stop events as debug lines through the logger from
 * RecorderManager.getLogger(), after letting the superclass handle each event; it changes no
 * state.
 */
package app.permission;

import android.hardware.display.VirtualDisplay;

public class CaptureDisplayCallback extends VirtualDisplay.Callback {

    public final RecorderManager owner;

    public CaptureDisplayCallback(final RecorderManager owner) {

        super();
        this.owner = owner;
    }

    @Override
    public void onPaused() {
        super.onPaused();

        RecorderManager.getLogger().debug("startCapture, VirtualDisplay.Callback, onPaused");
    }

    @Override
    public void onResumed() {
        super.onResumed();

        RecorderManager.getLogger().debug("startCapture, VirtualDisplay.Callback, onResumed");
    }

    @Override
    public void onStopped() {
        super.onStopped();

        RecorderManager.getLogger().debug("startCapture, VirtualDisplay.Callback, onStopped");
    }
}
