package app.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

import app.util.SystemHelper;

import java.util.List;

/**
 * 权限请求辅助类.<br>
 *
 */
public abstract class PermissionRequestHandler implements PermissionListener {

    /**
     * 所属 Activity 的引用.
     */
    public final BasePermissionActivity activity;

    /**
     * 使用 Activity 作为权限请求对象的构造函数.
     *
     * @param activity Activity 实例
     */
    public PermissionRequestHandler(final BasePermissionActivity activity) {

        // onGranted and onDenied are left to subclasses. onCancel and onNegativeClick are empty
        // hooks they may override.
        this.activity = activity;
    }

    /**
     * 使用 Fragment 作为权限请求对象的构造函数.
     *
     * @param fragment Fragment 实例
     */
    public PermissionRequestHandler(final BasePermissionFragment fragment) {

        // The fragment must be attached to a BasePermissionActivity. Otherwise the cast throws, or
        // activity is null when detached.
        this.activity = (BasePermissionActivity) fragment.getActivity();
    }

    /**
     * 显示权限说明.
     *
     * @param title          标题
     * @param message        提示信息
     * @param yesBtnText     "同意"按钮文字
     * @param noBtnText      "不同意"按钮文字
     * @param permissionList 权限集合
     */
    public void showRationaleDialog(final String title, final String message, final String yesBtnText, final String noBtnText, final List<String> permissionList) {
        // Not cancelable, so only a button closes it. The positive button re-requests
        // permissionList and the negative one calls onCancel.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesBtnText, new RetryPermissionListener(this, permissionList))
                .setNegativeButton(noBtnText, new CancelClickListener(this)).create();
        dialog.show();
        // AlertDialog creates its buttons only in show(), so they are colored after it. Both
        // buttons get the same color.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2F7EFF"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#2F7EFF"));
    }

    /**
     * 再次请求权限.
     *
     * @param permissions 权限集合
     */
    public void requestAgain(final List<String> permissions) {

        // Always requests through the activity, even when built from a fragment. The result then
        // arrives in the activity's onRequestPermissionsResult with this handler as the callback.
        this.activity.askPermissions(this, permissions.toArray(new String[0]));
    }

    /**
     * 取消.
     */
    public void onCancel() {

    }

    /**
     * 显示权限设置.
     *
     * @param title          标题
     * @param message        提示信息
     * @param yesBtnText     "同意"按钮文字
     * @param noBtnText      "不同意"按钮文字
     * @param permissionList 权限集合
     */
    public void showSettingsDialog(final String title, final String message, final String yesBtnText, final String noBtnText, final List<String> permissionList) {
        // Also not cancelable. The positive button leads to openSettings and the negative one to
        // onNegativeClick.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesBtnText, new SettingsClickListener(this, permissionList))
                .setNegativeButton(noBtnText, new DenyClickListener(this)).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2F7EFF"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#2F7EFF"));
    }

    /**
     * 打开系统设置界面.
     *
     * @param permissions 权限集合
     */
    public void openSettings(final List<String> permissions) {

        SystemHelper.gotoPermissionPage(this.activity);
    }

    /**
     * 否决.
     */
    public void onNegativeClick() {

    }
}
