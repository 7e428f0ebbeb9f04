/*
 * Dialog button handler that asks the settings fragment to request the stored permissions, passing
 * the given PermissionListener along, and then cancels the dialog.
 */
package app.screenrecord.ui;

import android.content.DialogInterface;

import app.permission.PermissionListener;

public class RequestPermissionsListener
    implements DialogInterface.OnClickListener
{

    public final SettingFragment settingsFragment;
    public final PermissionListener permissionRequester;
    /**
     * The array is kept as passed and read only when the button is pressed.
     */
    public final String[] permissions;

    public RequestPermissionsListener(SettingFragment settingsFragment,
            PermissionListener permissionRequester,
            String[] permissions) {
        this.settingsFragment = settingsFragment;
        this.permissionRequester = permissionRequester;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // SettingFragment supplies a PermissionCallbacks here, so the request result ends up in
        // its onGranted or onDenied.
        settingsFragment.askPermissions(permissionRequester, permissions);
        dialog.cancel();
    }

}
