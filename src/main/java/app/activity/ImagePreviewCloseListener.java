/*
 * Click listener that calls closePreview on the generated preview activity, which finishes it; the
 * clicked view is not examined.
 */
package app.activity;

import android.view.View;

import com.obretix.android.screenrecord.activity.ImagePreviewActivity_;

public class ImagePreviewCloseListener implements View.OnClickListener {

    public final ImagePreviewActivity_ activity;

    public ImagePreviewCloseListener(ImagePreviewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closePreview();
    }
}
