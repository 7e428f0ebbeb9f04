/*
 * Keeps the fragment that created it in onViewChanged and forwards every click to it; the clicked
 * view itself is ignored.
 */
package app.screenrecord.ui;

import android.view.View;

/**
 * Bound to the check-update row; every click calls clickUpgrade.
 */
public class SettingsUpgradeClickListener implements View.OnClickListener {
    public final SettingFragment_ settingsFragment;

    public SettingsUpgradeClickListener(SettingFragment_ settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        settingsFragment.clickUpgrade();
    }

}
