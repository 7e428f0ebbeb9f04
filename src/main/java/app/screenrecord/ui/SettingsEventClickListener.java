package app.screenrecord.ui;

import android.view.View;

/**
 * Bound to the about row; every click calls clickAbout.
 */
public class SettingsEventClickListener implements View.OnClickListener {
    public final SettingsFragment settingsFragment;

    public SettingsEventClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        settingsFragment.clickAbout();
    }

}
