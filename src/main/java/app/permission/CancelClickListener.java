/*
 * Handles the rationale dialog's negative button: it dismisses the dialog, then calls the owner's
 * onCancel, which does nothing unless a subclass overrides it.
 */
package app.permission;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final PermissionRequestHandler owner;

    public CancelClickListener(final PermissionRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // 消失
        dialog.dismiss();

        // 调用回调函数
        this.owner.onCancel();
    }
}
