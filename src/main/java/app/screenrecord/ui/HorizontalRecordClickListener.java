/*
 * Click handler that forwards every tap on its view to clickHorizontalRecord, which starts or
 * stops landscape recording, of the held RecordFragment_.
 */
package app.screenrecord.ui;

import android.view.View;

public class HorizontalRecordClickListener
    implements View.OnClickListener
{

    public final RecordFragment_ fragment;

    public HorizontalRecordClickListener(RecordFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickHorizontalRecord();
    }

}
