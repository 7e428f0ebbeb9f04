/*
 * Cancels the dialog whose button was clicked, whichever button index arrives, so any cancel
 * listener on that dialog runs.
 */
package app.media.listener;

import android.content.DialogInterface;

import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final MediaListRecyclerAdapter adapter;

    public CancelClickListener(MediaListRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
