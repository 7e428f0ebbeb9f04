/*
 * Dialog button handler that only cancels its dialog. The stored SettingFragment is never read
 * here, and the button index is ignored.
 */
package app.screenrecord.ui;

import android.content.DialogInterface;

public class PermissionCancelListener
    implements DialogInterface.OnClickListener
{

    public final SettingFragment settingsFragment;

    public PermissionCancelListener(SettingFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.cancel();
    }

}
