package app.screenrecord.ui;

import android.view.View;

/**
 * Bound to the about row; every click calls clickAbout.
 */
public class SettingsEventClickListener implements View.OnClickListener {
    public final SettingFragment_ settingsFragment;

    public SettingsEventClickListener(SettingFragment_ settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        settingsFragment.clickAbout();
    }

}
