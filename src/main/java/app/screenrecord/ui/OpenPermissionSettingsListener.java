/*
 * Dialog button handler that sends the user to the float-window permission page through the held
 * RomHelper and then cancels the dialog.
 */
package app.screenrecord.ui;

import android.content.DialogInterface;

import app.util.RomHelper;

public class OpenPermissionSettingsListener
    implements DialogInterface.OnClickListener
{

    public final SettingFragment settingsFragment;
    public final RomHelper romHelper;

    public OpenPermissionSettingsListener(SettingFragment settingsFragment, RomHelper romHelper) {
        this.settingsFragment = settingsFragment;
        this.romHelper = romHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // The context is read from the fragment when the button is pressed, not when the listener
        // is built.
        romHelper.gotoFloatWindowPermissionPage(settingsFragment.getContext());
        dialog.cancel();
    }

}
