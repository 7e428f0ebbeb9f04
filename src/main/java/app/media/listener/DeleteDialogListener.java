/*
 * Handles the confirm button for deleting one media file. On success it posts a
 * MediaListRefreshEvent on the default EventBus so subscribers reload the list; otherwise it shows
 * a failure toast.
 */
package app.media.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.obretix.android.screenrecord.R;
import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;

import java.io.File;

import app.events.MediaListRefreshEvent;
import org.greenrobot.eventbus.EventBus;

public class DeleteDialogListener implements DialogInterface.OnClickListener {

    public final MediaListRecyclerAdapter adapter;
    public final File file;
    public final Context context;

    public DeleteDialogListener(MediaListRecyclerAdapter adapter, File file, Context context) {
        this.adapter = adapter;
        this.file = file;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // File.delete reports failure by returning false instead of throwing, so a missing file or
        // a non-empty directory also ends in the toast.
        if (file.delete()) {
            MediaListRecyclerAdapter.accessLogger().info("showDeleteConfirmDialog, delete success, file:{}", file.getAbsolutePath());
            EventBus.getDefault().post(new MediaListRefreshEvent());
        } else {
            MediaListRecyclerAdapter.accessLogger().warn("showDeleteConfirmDialog, delete failed.");
            Toast.makeText(context, R.string.dialog_delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

}
