/*
 * Handles the rename action for one media file. It records an analytics event for an image and for
 * a video, then has the adapter open its rename dialog.
 */
package app.media.listener;

import android.view.View;

import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {

    public final MediaListRecyclerAdapter adapter;
    /**
     * Set once at construction, so this listener always acts on the same file.
     */
    public final File file;

    public RenameClickListener(MediaListRecyclerAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    /**
     * The image and video events are checked independently, so a file matching both logs both.
     * After that the rename dialog for the file is shown.
     */
    @Override
    public void onClick(View v) {
        if (MediaListRecyclerAdapter.accessIsImage(adapter, file)) {
            MobclickAgent.onEvent(v.getContext(), "LP010200202");
        }
        if (MediaListRecyclerAdapter.accessIsVideo(adapter, file)) {
            MobclickAgent.onEvent(v.getContext(), "LP010100202");
        }
        // Uses the clicked view's context for the dialog.
        MediaListRecyclerAdapter.accessShowRenameDialog(adapter, v.getContext(), file);
    }

}
