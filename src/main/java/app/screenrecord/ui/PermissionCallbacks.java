/*
 * Handles the outcome of the runtime permission request that SettingFragment starts through
 * RequestPermissionsListener. A full grant shows a short toast. A denial opens one of two dialogs
 * through inherited helpers, and the list of permissions passed to that dialog depends on how they
 * were denied.
 */
package app.screenrecord.ui;

import android.widget.Toast;

import app.permission.BasePermissionFragment;
import app.permission.PermissionRequestHandler;

import java.util.List;

/**
 * 运行时权限申请结果的处理.
 */
public class PermissionCallbacks
extends PermissionRequestHandler
{
    public final SettingFragment settingsFragment;

    public PermissionCallbacks(SettingFragment settingFragment, BasePermissionFragment permissionNotifier) {
        super(permissionNotifier);
        this.settingsFragment = settingFragment;
    }

    @Override
    public void onGranted() {
        Toast.makeText(settingsFragment.getContext(), "您已经开启所有权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDenied(List<String> rationalePermissions, List<String> permanentDeniedPermissions) {
        // Permanent denials win. If any permission was marked "don't ask again", only the settings
        // dialog is shown, even if others could still be asked again. A null or empty permanent
        // list falls through to the re-request dialog.
        if (permanentDeniedPermissions != null && !permanentDeniedPermissions.isEmpty()) {
            showSettingsDialog("权限申请",
                    "因为您有勾选不再提示,请到系统设置里边去打开权限。",
                    "去打开权限", "取消", permanentDeniedPermissions);
        } else {
            showRationaleDialog("权限申请",
                    "因为您拒绝了App的权限申请,是否再次申请？",
                    "再次申请", "取消", rationalePermissions);
        }
    }
}
