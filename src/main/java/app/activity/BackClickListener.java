/*
 * Closes the owning web view activity by calling finish whenever the view this listener is
 * attached to is clicked.
 */
package app.activity;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
