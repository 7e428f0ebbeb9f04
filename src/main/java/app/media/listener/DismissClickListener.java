/*
 * Closes the clicked dialog by cancelling it rather than just dismissing it, so cancel listeners
 * fire; the button index is ignored.
 */
package app.media.listener;

import android.content.DialogInterface;

import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final MediaListRecyclerAdapter adapter;

    public DismissClickListener(MediaListRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
