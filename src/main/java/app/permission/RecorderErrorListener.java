/*
 * Logs MediaRecorder error codes for a recording at error level, through the manager's shared
 * logger. beginRecording installs it, and stopRecorder removes it before stopping.
 */
package app.permission;

import android.media.MediaRecorder;

public class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final RecorderManager manager;

    public RecorderErrorListener(RecorderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        RecorderManager.getLogger().error("startRecord, onError, what:{}, extra:{}", what, extra);
    }
}
