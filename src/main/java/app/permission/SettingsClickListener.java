package app.permission;

import android.content.DialogInterface;

import java.util.List;

public class SettingsClickListener implements DialogInterface.OnClickListener {

    public final PermissionRequestHandler owner;

    /**
     * Taken from the settings dialog's permissionList and passed unchanged to
     * openSettings once the dialog is dismissed.
     */
    public final List<String> permissions;

    public SettingsClickListener(final PermissionRequestHandler owner, final List<String> permissions) {

        this.owner = owner;
        this.permissions = permissions;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // 消失
        dialog.dismiss();

        // 调用回调函数
        this.owner.openSettings(this.permissions);
    }
}
