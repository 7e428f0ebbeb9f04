package app.screenrecord.ui;

import android.view.View;

/**
 * Attached to the video radio button; every click calls onVideoTabClick.
 */
public class VideoTabClickListener implements View.OnClickListener {
    public final MediaListFragmentGenerated fragment;

    public VideoTabClickListener(MediaListFragmentGenerated fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onVideoTabClick();
    }

}
