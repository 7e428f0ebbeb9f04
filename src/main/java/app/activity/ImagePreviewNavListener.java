/*
 * Toolbar navigation listener for ImagePreviewActivity that logs the click through the activity's
 * shared logger and then finishes that activity.
 */
package app.activity;

import android.view.View;

public class ImagePreviewNavListener implements View.OnClickListener {

    public final ImagePreviewActivity activity;

    public ImagePreviewNavListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewActivity.getLogger().info("setNavigationOnClickListener.");
        activity.finish();
    }
}
