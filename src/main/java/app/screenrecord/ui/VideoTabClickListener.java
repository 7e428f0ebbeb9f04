/*
 * Forwards a click on its view to the fragment's onVideoTabClick, which switches the media list to
 * videos.
 */
package app.screenrecord.ui;

import android.view.View;

public class VideoTabClickListener implements View.OnClickListener {
    public final MediaListFragment_ fragment;

    public VideoTabClickListener(MediaListFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onVideoTabClick();
    }

}
