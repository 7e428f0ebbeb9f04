/*
 * Handles the confirm button of a rename dialog. It reads the new name from the dialog's text
 * field, renames the file inside its own directory, and on success posts a MediaListRefreshEvent
 * so subscribers reload the list. Every failed path falls through to a single toast, whose message
 * errorId selects.
 */
package app.media.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.obretix.android.screenrecord.R;
import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;

import java.io.File;

import app.events.MediaListRefreshEvent;
import org.greenrobot.eventbus.EventBus;

public class RenameDialogListener implements DialogInterface.OnClickListener {

    public final MediaListRecyclerAdapter adapter;
    public final File file;
    public final Context context;

    public RenameDialogListener(MediaListRecyclerAdapter adapter, File file, Context context) {
        this.adapter = adapter;
        this.file = file;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This cast assumes the listener is attached to an android.app.AlertDialog; any other
        // dialog type throws ClassCastException.
        AlertDialog alertDialog = (AlertDialog) dialog;

        // The default message covers a failed renameTo; the empty-name and existing-target paths
        // replace it.
        int errorId = R.string.dialog_rename_failed;
        EditText input = alertDialog.findViewById(R.id.etittext);
        String oldName = file.getName();
        String rename = null;
        // If the field is missing, rename stays null, which isEmpty treats like blank input.
        if (input != null) {
            // Trimming makes all-space input count as empty, and "  clip.mp4 " becomes "clip.mp4".
            rename = input.getText().toString().trim();
        }

        if (TextUtils.isEmpty(rename)) {
            MediaListRecyclerAdapter.accessLogger().warn("showRenameDialog, newFileName is empty, abort rename");
            errorId = R.string.dialog_rename_abort_newfile_empty;
        } else {
            MediaListRecyclerAdapter.accessLogger().info("showRenameDialog, oleName:{}, rename:{}", oldName, rename);
            File newFile = new File(file.getParentFile(), rename);
            // An existing target is refused before renameTo is tried, so no existing file is ever
            // named as the destination.
            if (newFile.exists()) {
                MediaListRecyclerAdapter.accessLogger().warn("showRenameDialog, newFileName is exists, abort rename. {}", newFile.getAbsolutePath());
                errorId = R.string.dialog_rename_abort_newfile_exists;
            } else {
                if (file.renameTo(newFile)) {
                    MediaListRecyclerAdapter.accessLogger().info("showRenameDialog, renameTo success, new file name:{}", newFile.getAbsolutePath());
                    EventBus.getDefault().post(new MediaListRefreshEvent());
                    // Returning here skips the error toast below.
                    return;
                } else {
                    MediaListRecyclerAdapter.accessLogger().warn("showRenameDialog, renameTo failed.");
                }
            }
        }
        Toast.makeText(context, errorId, Toast.LENGTH_SHORT).show();
    }

}
