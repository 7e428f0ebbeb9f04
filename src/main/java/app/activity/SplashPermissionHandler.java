/*
 * Decides what happens after a permission request made from the splash screen, while the base
 * PermissionRequestHandler supplies the dialogs and default handling. A grant continues into the
 * app. A denial shows one of two dialogs with the same text. Cancel or the negative button close
 * the splash after the base behaviour runs.
 */
package app.activity;

import java.util.List;

import app.permission.BasePermissionActivity;
import app.permission.PermissionRequestHandler;

/**
 * Handles permission outcomes for SplashActivity. On grant it opens the main screen. On denial it
 * explains and retries, or points to settings. When the user backs out, the splash finishes.
 */
public class SplashPermissionHandler extends PermissionRequestHandler {

    public final SplashActivity splash;

    public SplashPermissionHandler(SplashActivity splash, BasePermissionActivity activity) {
        super(activity);
        this.splash = splash;
    }

    @Override
    public void onGranted() {
        splash.openMainActivity();
    }
    
    @Override
    public void onDenied(List<String> denied, List<String> permanentDenied) {
        // Temporary denials can be asked again in-app. Any permanent denial sends the user to
        // system settings.
        if (permanentDenied == null || permanentDenied.isEmpty()) {
            String title = "权限申请";
            String message = "因为你拒绝了SDCard的读写权限，App无法运行。请允许SDCard的读写权限。";
            // Only the temporarily denied permissions are passed on here, while the settings
            // branch passes only the permanent ones.
            showRationaleDialog(title, message, "再次申请", "退出App", denied);
        } else {
            String title = "权限申请";
            String message = "因为你拒绝了SDCard的读写权限，App无法运行。请允许SDCard的读写权限。";
            showSettingsDialog(title, message, "去打开权限", "退出App", permanentDenied);
        }
    }

    @Override
    public void onCancel() {
        // The base handling runs before the splash is finished.
        super.onCancel();
        splash.finish();
    }

    @Override
    public void onNegativeClick() {
        // Same order as onCancel: base handling first, then the splash closes.
        super.onNegativeClick();
        splash.finish();
    }
}
