/*
 * Handles the rationale dialog's positive button by dismissing the dialog, then asking again,
 * through the owner's requestAgain, for the list of permissions this listener was built with.
 */
package app.permission;

import android.content.DialogInterface;

import java.util.List;

public class RetryPermissionListener implements DialogInterface.OnClickListener {

    public final PermissionRequestHandler owner;

    /**
     * Taken from the rationale dialog's permissionList and passed to requestAgain.
     */
    public final List<String> permissions;

    public RetryPermissionListener(final PermissionRequestHandler owner, final List<String> permissions) {

        this.owner = owner;
        this.permissions = permissions;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // 消失
        dialog.dismiss();

        // 调用回调函数
        this.owner.requestAgain(this.permissions);
    }
}
