/*
 * Delivers a screenshot outcome to the manager's callback on the thread whose handler runs it,
 * which finishTakeCapture sets to the main looper. The callback is read when run, not when posted,
 * and nothing happens if none is set.
 */
package app.permission;

import java.io.File;

public class CaptureFinishTask implements Runnable {
    public final RecorderManager manager;
    public final boolean success;
    public final File file;

    public CaptureFinishTask(RecorderManager manager, boolean success, File file) {
        this.manager = manager;
        this.success = success;
        this.file = file;
    }

    @Override
    public void run() {
        if (RecorderManager.getCallback(manager) != null) {
            if (success) {
                RecorderManager.getCallback(manager).onCaptureFinished(file);
            } else {
                RecorderManager.getCallback(manager).onCaptureFailed();
            }
        }
    }
}
