/*
 * Click handler that forwards every tap on its view to clickFloatWindow of the held
 * RecordFragment_.
 */
package app.screenrecord.ui;

import android.view.View;

public class FloatWindowClickListener
    implements View.OnClickListener
{

    public final RecordFragment_ fragment;

    public FloatWindowClickListener(RecordFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickFloatWindow();
    }

}
