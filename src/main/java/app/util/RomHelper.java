/*
 * Checks and requests the floating-window (overlay) permission and opens this app's permission
 * settings screens. SystemHelper holds either this class or a vendor subclass as its instance. The
 * overlay check depends on API level: M and above ask Settings.canDrawOverlays, KitKat up to M
 * query AppOpsManager through reflection, and older versions report it as granted. Every failure
 * is logged and returned as false or null instead of being thrown. The methods are non-final
 * instance methods, so subclasses can replace any step.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RomHelper {
	public static Logger logger = LoggerFactory.getLogger("RomHelper");

	/**
	 * 获得 系统属性值
	 * @param propName property名称，比如：ro.miui.ui.version.name
	 * @return 对应属性值
	 */
	public String getSystemProperty(String propName) {
		logger.info("getSystemProperty, propName:{}", propName);
		String line = null;
		BufferedReader input = null;
		try {
			// Runs the shell "getprop" command and reads only the first output line. The result is
			// null when there is no output or an IOException occurs.
			java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
		    line = input.readLine();
		    input.close();
		} catch (IOException ex) {
			logger.error("Unable to read sysprop " + propName, ex);
			return line;
		} finally {
			if (input != null) {
				try {
			        input.close();
				} catch (IOException e) {
				}
			}
		}
		return line;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean checkOp(Context context, int op) {
		logger.info("checkOp, op:{}", op);
	    try {
	        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
	        Class<?>[] parameterTypes = new Class[3];
	        parameterTypes[0] = Integer.TYPE;
	        parameterTypes[1] = Integer.TYPE;
	        parameterTypes[2] = String.class;
	        // The checkOp(int, int, String) overload is not in the public SDK, so it is looked up
	        // by reflection. Any lookup, access or invoke failure ends in the catch and returns
	        // false.
	        Method method = AppOpsManager.class.getDeclaredMethod("checkOp", parameterTypes);
	        Object[] arguments = new Object[3];
	        arguments[0] = op;
	        // Outside an incoming binder call this is the app's own uid.
	        arguments[1] = Binder.getCallingUid();
	        arguments[2] = context.getPackageName();
	        int mode = (Integer) method.invoke(appOps, arguments);
	        // Only MODE_ALLOWED counts as granted; ignored, errored or default modes all return
	        // false.
	        return mode == AppOpsManager.MODE_ALLOWED;
	    } catch (Exception ex) {
	    	logger.warn("", ex);
	    }
	    return false;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public boolean canDrawOverlays(Context context) {
		logger.info("canDrawOverlays");
		return Settings.canDrawOverlays(context);
	}
	
	public boolean isIntentAvailable(Intent intent, Context context) {
		logger.info("isIntentAvailable, intent:{}", intent);
        try {
            final PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT, which
            // are the ones an implicit startActivity could launch.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        } catch (Exception e) {
        	logger.warn("isIntentAvailable failed.", e);
        }
        return false;
    }

	public boolean checkFloatWindowPermission(Context context) {
		logger.info("checkFloatWindowPermission");
		final int version = Build.VERSION.SDK_INT;
		// M and later use the public overlay API, KitKat through L use the app-op check, and
		// earlier versions have no runtime check, so the permission is taken as granted.
		if (version >= Build.VERSION_CODES.M) {
		    return canDrawOverlays(context);
		} else if (version >= Build.VERSION_CODES.KITKAT) {
		    return checkOp(context, 24); // AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
		} else {
		    return true;
		}
	}

	public boolean gotoFloatWindowPermissionPage(Context context) {
		logger.info("gotoFloatWindowPermissionPage");
		try {
			String packageName = context.getPackageName();
			Intent intent;
			// Opens this app's overlay settings page. No FLAG_ACTIVITY_NEW_TASK is added, so a
			// non-Activity context makes startActivity throw, and that is reported as false.
			intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + packageName));
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			logger.warn("gotoFloatWindowPermissionPage failed", e);
		}
		return false;
	}



	/**
	 * Tries up to three settings screens in order and returns true as soon as one starts. An
	 * exception from startActivity, such as no matching activity, moves on to the next attempt,
	 * and false means all of them failed.
	 */
	public boolean gotoPermissionPage(Context context) {
		logger.info("gotoPermissionPage");
		try {
			// Below Gingerbread, the explicit InstalledAppDetails activity is opened with the
			// package passed as an extra.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName",
						context.getPackageName());
				context.startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			logger.warn("gotoPermissionPage failed", e);
		}

		try {
			// The app-permissions manager action is tried first on every version from Gingerbread
			// on.
			Intent intent = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("android.intent.extra.PACKAGE_NAME", context.getPackageName());
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			logger.warn("gotoPermissionPage failed", e);
		}

		try {
			// The last fallback is the standard application details page, addressed by a
			// "package:" URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				context.startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			logger.warn("gotoPermissionPage failed", e);
		}

		return false;
	}
}
