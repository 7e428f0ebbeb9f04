package app.permission;

import java.util.List;

/**
 * {@link android.app.Activity#requestPermissions} 返回结果接收.
 *
 */
public interface PermissionListener {

    /**
     * 权限全部授予
     */
    void onGranted();

    /**
     * 拒绝
     *
     * @param allDeniedPerms 拒绝的权限
     * @param neverAskPerms  勾选再不询问的权限
     */
    void onDenied(List<String> allDeniedPerms, List<String> neverAskPerms);
}
