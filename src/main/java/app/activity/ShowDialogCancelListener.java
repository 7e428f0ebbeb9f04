/*
 * Cancel-button handler for ShowDialogActivity's prompt. It cancels the dialog and finishes the
 * host activity, saving nothing and registering no shake listener.
 */
package app.activity;

import android.app.AlertDialog;
import android.view.View;

public class ShowDialogCancelListener implements View.OnClickListener {

    public final ShowDialogActivity activity;
    public final AlertDialog dialog;

    public ShowDialogCancelListener(ShowDialogActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
