/*
 * Click handler that forwards every tap on its view to clickCameraLive of the held
 * RecordFragment_.
 */
package app.screenrecord.ui;

import android.view.View;

public class CameraLiveClickListener
    implements View.OnClickListener
{

    public final RecordFragment_ fragment;

    public CameraLiveClickListener(RecordFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickCameraLive();
    }

}
