package app.screenrecord.ui;

import android.view.View;

/**
 * Forwards a click to clickCheckPermissions of the held target fragment.
 */
public class SettingsPermissionClickListener
    implements View.OnClickListener
{

    public final SettingFragment_ target;

    public SettingsPermissionClickListener(SettingFragment_ target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.clickCheckPermissions();
    }

}
