/*
 * Plays a single video, given as the videoUri extra, in a VideoView with standard media controls
 * under a toolbar that shows the activity title. AndroidAnnotations injects the layout, the views
 * and the extra. checkExtras runs once the extras are read and finishes the activity when no URI
 * was passed. initViews then attaches the close, completion and error listeners before it sets the
 * URI and starts playback.
 */
package app.activity;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.obretix.android.screenrecord.R;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.permission.BasePermissionActivity;

@EActivity(R.layout.activity_video_play)
public class VideoPlayActivity extends BasePermissionActivity {

    public static final Logger logger = LoggerFactory.getLogger("VideoPlayActivity");

    public static Logger getLogger() {
        return logger;
    }

    @ViewById(R.id.toolbar)
    public Toolbar toolbar;

    @ViewById(R.id.videoView)
    public VideoView videoView;

    @Extra
    public Uri videoUri;

    @AfterExtras
    public void checkExtras() {
        if (videoUri == null) {
            finish();
        }
    }

    @AfterViews
    public void initViews() {
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new VideoCloseListener(this));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        // The listeners are attached before the URI is set, so a completion or error early in
        // playback still reaches them.
        videoView.setVideoURI(videoUri);
        videoView.start();
    }

}
