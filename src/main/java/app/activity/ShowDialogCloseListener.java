/*
 * Close-icon handler for the same prompt. It acts like the cancel button, cancelling the dialog
 * and finishing the host without saving anything.
 */
package app.activity;

import android.app.AlertDialog;
import android.view.View;

public class ShowDialogCloseListener implements View.OnClickListener {

    public final ShowDialogActivity activity;
    public final AlertDialog dialog;

    public ShowDialogCloseListener(ShowDialogActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
