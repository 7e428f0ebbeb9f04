package app.screenrecord.ui;

import android.view.View;

/**
 * Forwards clicks on layout_switch_record_audio to clickAudio of the fragment.
 */
public class AudioClickListener
    implements View.OnClickListener
{

    public final RecordFragmentGenerated fragment;

    public AudioClickListener(RecordFragmentGenerated fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickAudio();
    }

}
