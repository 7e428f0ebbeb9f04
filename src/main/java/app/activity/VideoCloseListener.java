/*
 * Toolbar close handler for VideoPlayActivity. It logs the click, stops playback on the activity's
 * videoView, then finishes, so playback halts before the activity goes away.
 */
package app.activity;

import android.view.View;

public class VideoCloseListener implements View.OnClickListener {

    public final VideoPlayActivity activity;

    public VideoCloseListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoPlayActivity.getLogger().info("setNavigationOnClickListener.");
        activity.videoView.stopPlayback();
        activity.finish();
    }
}
