/*
 * Playback completion callback for VideoPlayActivity that only logs the event; it neither closes
 * the screen nor restarts the video.
 */
package app.activity;

import android.media.MediaPlayer;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoPlayActivity activity;

    public VideoCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoPlayActivity.getLogger().info("initAfterViews, onCompletion.");
    }
}
