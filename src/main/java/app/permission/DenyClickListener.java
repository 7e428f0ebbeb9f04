/*
 * Handles the settings dialog's negative button: it dismisses the dialog, then calls the owner's
 * onNegativeClick, a no-op unless a subclass overrides it.
 */
package app.permission;

import android.content.DialogInterface;

public class DenyClickListener implements DialogInterface.OnClickListener {

    public final PermissionRequestHandler owner;

    public DenyClickListener(final PermissionRequestHandler owner) {

        super();
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // 消失
        dialog.dismiss();

        // 调用回调函数
        this.owner.onNegativeClick();
    }
}
