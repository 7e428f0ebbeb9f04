/*
 * Handles the delete action for one media file. It logs an analytics event through MobclickAgent
 * for a video and for an image, then has the adapter show its delete dialog.
 */
package app.media.listener;

import android.view.View;

import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {

    public final MediaListRecyclerAdapter adapter;
    /**
     * Fixed when the listener is created, so each listener acts on one file.
     */
    public final File file;

    public DeleteClickListener(MediaListRecyclerAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    /**
     * Same two checks as the rename listener, in the other order and with their own events. In every
     * case the delete dialog for the file is shown afterwards.
     */
    @Override
    public void onClick(View v) {
        if (MediaListRecyclerAdapter.accessIsVideo(adapter, file)) {
            MobclickAgent.onEvent(v.getContext(), "LP010100203");
        }
        if (MediaListRecyclerAdapter.accessIsImage(adapter, file)) {
            MobclickAgent.onEvent(v.getContext(), "LP010200203");
        }
        // The dialog is shown with the clicked view's context.
        MediaListRecyclerAdapter.accessShowDeleteDialog(adapter, v.getContext(), file);
    }

}
