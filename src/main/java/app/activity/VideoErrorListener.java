/*
 * Playback error callback that logs the what and extra codes. Returning false tells MediaPlayer
 * the error was not handled, so the completion listener is called afterwards.
 */
package app.activity;

import android.media.MediaPlayer;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final VideoPlayActivity activity;

    public VideoErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        VideoPlayActivity.getLogger().info("initAfterViews, onError, what:{}, extra:{}", what, extra);
        return false;
    }
}
