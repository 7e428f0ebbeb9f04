/*
 * Keeps the fragment that created it in onViewChanged and forwards every click to it; the clicked
 * view itself is ignored.
 */
package app.screenrecord.ui;

import android.view.View;

/**
 * Bound to the about row; every click calls clickAbout.
 */
public class SettingsAboutClickListener implements View.OnClickListener {
    public final SettingFragment_ settingsFragment;

    public SettingsAboutClickListener(SettingFragment_ settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        settingsFragment.clickAbout();
    }

}
