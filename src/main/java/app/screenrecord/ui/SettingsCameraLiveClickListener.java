package app.screenrecord.ui;

import android.view.View;

/**
 * Forwards a click to clickCameraLiveSwitch of the held target fragment.
 */
public class SettingsCameraLiveClickListener
    implements View.OnClickListener
{

    public final SettingFragment_ target;

    public SettingsCameraLiveClickListener(SettingFragment_ target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.clickCameraLiveSwitch();
    }

}
