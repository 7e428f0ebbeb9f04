/*
 * Click listener that forwards every click to checkUpdate on the given generated about activity,
 * whichever view was clicked.
 */
package app.activity;

import android.view.View;

import com.obretix.android.screenrecord.activity.AboutActivity_;

public class AboutCheckUpdateListener implements View.OnClickListener {

    public final AboutActivity_ activity;

    public AboutCheckUpdateListener(AboutActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
    }
}
