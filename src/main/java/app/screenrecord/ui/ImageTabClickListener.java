/*
 * Forwards a click on its view to the fragment's onImageTabClick, which switches the media list to
 * images.
 */
package app.screenrecord.ui;

import android.view.View;

public class ImageTabClickListener implements View.OnClickListener {
    public final MediaListFragment_ fragment;

    public ImageTabClickListener(MediaListFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onImageTabClick();
    }

}
