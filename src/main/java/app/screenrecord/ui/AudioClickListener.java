/*
 * Click handler that forwards every tap on its view to clickAudio of the held RecordFragment_.
 */
package app.screenrecord.ui;

import android.view.View;

public class AudioClickListener
    implements View.OnClickListener
{

    public final RecordFragment_ fragment;

    public AudioClickListener(RecordFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickAudio();
    }

}
