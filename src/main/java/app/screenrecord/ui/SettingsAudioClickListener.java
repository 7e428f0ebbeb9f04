package app.screenrecord.ui;

import android.view.View;

/**
 * Forwards a click to clickAudioSwitch of the held target.
 */
public class SettingsAudioClickListener
    implements View.OnClickListener
{

    public final SettingFragment_ target;

    public SettingsAudioClickListener(SettingFragment_ target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.clickAudioSwitch();
    }

}
