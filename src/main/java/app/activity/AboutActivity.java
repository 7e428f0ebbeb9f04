/*
 * Shows the app's about screen. Once views are bound, the version label is filled in from
 * AppHelper. Three clickable rows each do one thing: start an upgrade check, which is first logged
 * as an analytics event, or open the bundled terms or privacy page in WebViewActivity.
 */
package app.activity;

import android.widget.TextView;

import com.obretix.android.screenrecord.R;
import com.obretix.android.screenrecord.activity.WebViewActivity_;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.permission.BasePermissionActivity;
import app.util.AppHelper;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BasePermissionActivity {
    public static final Logger logger = LoggerFactory.getLogger("MainActivity");

    @ViewById(R.id.tv_version_name)
    public TextView versionText;

    @AfterInject
    public void initData() {
    }

    @AfterViews
    public void showVersion() {
        // Runs after AndroidAnnotations binds the views, so versionText is already set when it is
        // written here.
        versionText.setText(AppHelper.getVersion(this));
    }


    @Click(R.id.layout_check_update)
    public void checkUpdate() {
        MobclickAgent.onEvent(this, "LP0302002");
        Beta.checkUpgrade(true, false);
    }

    @Click(R.id.layout_terms_of_service)
    public void openTermsOfService() {
        WebViewActivity_.intent(this)
                .url("file:///android_asset/terms_of_service.html")
                .start();
    }

    @Click(R.id.layout_privacy_policy)
    public void openPrivacyPolicy() {
        WebViewActivity_.intent(this)
                .url("file:///android_asset/privacy_policy.html")
                .start();
    }
}
