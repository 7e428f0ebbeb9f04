/*
 * Click listener that forwards every click to openTermsOfService on the given generated about
 * activity, whichever view was clicked.
 */
package app.activity;

import android.view.View;

import com.obretix.android.screenrecord.activity.AboutActivity_;

public class AboutTermsListener implements View.OnClickListener {

    public final AboutActivity_ activity;

    public AboutTermsListener(AboutActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTermsOfService();
    }
}
