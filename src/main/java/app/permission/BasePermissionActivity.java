/*
 * Lets an activity ask for runtime permissions and report the outcome to a PermissionListener.
 * askPermissions takes a fresh request code from a counter shared by every instance of this class.
 * It then either calls onGranted at once (device below API 23, or everything already granted) or
 * stores the listener under that code and starts the system request. When the system answers,
 * onRequestPermissionsResult looks the listener up by the same code, sorts the results into
 * granted, denied and never-ask lists, and calls onGranted or onDenied.
 */
package app.permission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import androidx.annotation.RequiresApi;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基本功能更加丰富的 {@link android.app.Activity}.
 *
 */
public class BasePermissionActivity extends BaseActivity {

    public static Logger logger;

    /**
     * 权限请求码.
     */
    public static int requestCode;

    /**
     * 权限请求结果回调对象池.
     */
    public Map<Integer, PermissionListener> callbacks;

    static {
        logger = LoggerFactory.getLogger("AppBaseActivity");

        // Starts at 1 and is incremented before each request, so the first askPermissions call
        // uses code 2, the next 3, and so on; being static, the sequence is shared by all
        // instances of this class.
        requestCode = 1;
    }

    public BasePermissionActivity() {
        super();

        // Maps a request code to the listener waiting on it; askPermissions writes it and
        // onRequestPermissionsResult reads it.
        this.callbacks = new HashMap<Integer, PermissionListener>();

    }

    /**
     * 请求权限.
     *
     * @param callback    请求结果回调对象
     * @param permissions 需要请求的权限
     */
    public void askPermissions(final PermissionListener callback, final String... permissions) {

        // 请求码自增
        BasePermissionActivity.requestCode++;

        // 参数检测
        if (callback == null) {
            // The counter has already advanced at this point, so a call rejected here still uses
            // up a request code.
            throw new IllegalArgumentException("callbacks is null.");
        }

        // 参数检测
        if (permissions == null || permissions.length < 1) {
            throw new IllegalArgumentException("permissions is empty.");
        }

        // API 版本 >= 23 时扩展检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The listener is stored only when the system prompt is needed; if all permissions are
            // already granted, onGranted runs synchronously and nothing is stored.
            if (!this.hasPermissions(permissions)) {
                BasePermissionActivity.logger.info("requestPermissions, requestCode:{}, permissions:{}", BasePermissionActivity.requestCode, permissions);
                this.callbacks.put(BasePermissionActivity.requestCode, callback);
                super.requestPermissions(permissions, BasePermissionActivity.requestCode);
            } else {
                callback.onGranted();
            }
        }
        // API 版本 < 23 时直接回调
        else {
            callback.onGranted();
        }
    }

    /**
     * 权限查询.
     *
     * @param permissions 权限集合
     * @return 查询结果
     */
    public boolean hasPermissions(final String... permissions) {

        // API 版本 < 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BasePermissionActivity.logger.info("hasPermissions: API version < M, returning true by default");

            // 直接返回 true
            return true;
        }

        // 迭代进行权限检测
        for (final String permission : permissions) {

            // Stops at the first permission not granted and returns false; an empty argument list
            // falls through to true.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                BasePermissionActivity.logger.warn("hasPermissions, permission:{} not be granted", permission);
                return false;
            } else if (BasePermissionActivity.logger.isDebugEnabled()) {
                BasePermissionActivity.logger.debug("hasPermissions, permission:{} be granted", permission);
            }
        }

        // 返回 true
        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        BasePermissionActivity.logger.info("onRequestPermissionsResult, requestCode:{}", requestCode);

        // 获取回调对象
        final PermissionListener callbacks = this.callbacks.get(requestCode);

        // 没有回调直接返回
        if (callbacks == null) {
            // A result whose code has no stored listener is logged and ignored.
            BasePermissionActivity.logger.warn("onRequestPermissionsResult, callbacks is null, requestCode:{}", requestCode);
            return;
        }

        // 已经批准的权限
        final List<String> grantedPerms = new ArrayList<String>();

        // 所有拒绝的权限
        final List<String> allDeniedPerms = new ArrayList<String>();

        // 禁止再次询问的权限
        final List<String> neverAskPerms = new ArrayList<String>();

        // grantResults and permissions are read in parallel by index. For example, permissions
        // {CAMERA, RECORD_AUDIO} with results {GRANTED, DENIED} put CAMERA in grantedPerms and
        // RECORD_AUDIO in allDeniedPerms, and also in neverAskPerms if
        // shouldShowRequestPermissionRationale returns false for it.
        for (int index = 0; index < grantResults.length; index++) {

            // 权限被批准了
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                grantedPerms.add(permissions[index]);
            }
            // 权限被拒绝了
            else if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                allDeniedPerms.add(permissions[index]);

                // 禁止再次询问的权限列表
                if (!shouldShowRequestPermissionRationale(permissions[index])) {
                    neverAskPerms.add(permissions[index]);
                }
            }
        }

        BasePermissionActivity.logger.info("onRequestPermissionsResult, requestCode:{}, \ngrantedPerms:{} \nallDeniedPerms:{} \nneverAskPerms:{}", requestCode, grantedPerms, allDeniedPerms, neverAskPerms);

        // 没有拒绝的权限
        if (allDeniedPerms.isEmpty()) {
            // A single denial is enough to route to onDenied with both lists; onGranted is called
            // only when nothing was denied, which includes an empty grantResults array.
            callbacks.onGranted();
        }
        // 有拒绝的权限
        else {
            callbacks.onDenied(allDeniedPerms, neverAskPerms);
        }
    }
}
