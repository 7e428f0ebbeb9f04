/*
 * Logs MediaRecorder info codes (what, extra) through the manager's shared logger, at error level.
 * beginRecording installs it and stopRecorder clears it.
 */
package app.permission;

import android.media.MediaRecorder;

public class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final RecorderManager manager;

    public RecorderInfoListener(RecorderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        RecorderManager.getLogger().error("startRecord, onInfo, what:{}, extra:{}", what, extra);
    }
}
