/*
 * Click handler that forwards every tap on its view to clickVerticalRecord, which starts or stops
 * portrait recording, of the held RecordFragment_.
 */
package app.screenrecord.ui;

import android.view.View;

public class VerticalRecordClickListener
    implements View.OnClickListener
{

    public final RecordFragment_ fragment;

    public VerticalRecordClickListener(RecordFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickVerticalRecord();
    }

}
