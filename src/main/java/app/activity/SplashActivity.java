/*
 * Splash screen that shows the version name, using a debug flag from AppHelper, and asks for
 * external storage read and write permissions each time it starts. openMainActivity is run by
 * AndroidAnnotations on the UI thread 1000 ms after being called; it opens MainActivity and
 * finishes the splash.
 */
package app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obretix.android.screenrecord.R;
import com.obretix.android.screenrecord.activity.MainActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import app.permission.BasePermissionActivity;
import app.util.AppHelper;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BasePermissionActivity {

    @ViewById(R.id.tv_version_name)
    public TextView versionText;

    @AfterViews
    public void showVersion() {
        String versionName = AppHelper.getVersionName(this, AppHelper.isDebuggable(this));
        versionText.setText(versionName);
    }

    @UiThread(delay = 1000)
    public void openMainActivity() {
        MainActivity_.intent(this).start();
        finish();
    }

    public void requestPermissions() {
        askPermissions(new SplashPermissionHandler(this, this),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null) {
            final int flags = intent.getFlags();
            // The system sets this flag when a launch only brings an already running activity to
            // the front. Calling finish() inside onCreate makes Android skip onStart, so no
            // permission request is made.
            if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the permission request repeats each
        // time.
        requestPermissions();
    }
}
