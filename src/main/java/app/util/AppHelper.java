/*
 * Reads app package details once per process and keeps them in static fields: version name,
 * debuggable flag and manifest meta-data. The first call with a Context queries the PackageManager
 * or ApplicationInfo, and later calls reuse the cached value. A failed lookup is logged and leaves
 * the cache empty, so the next call tries again.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppHelper {
	public static Logger logger = LoggerFactory.getLogger("AppHelper");
	
	public static int versionCode = -1;
	/**
	 * An empty string means "not loaded yet", so getVersionName queries again on every call while
	 * this stays empty.
	 */
	public static String versionName = "";
	public static String channel = "";

	/**
	 * Boxed so that null can mean "not computed yet".
	 */
	public static Boolean debuggable;
	public static Bundle metaData;

	public static String getVersion(Context context) {
		return getVersionName(context, false);
	}
	
	/**
	 * 获取版本名称
	 * @param rawVersion 为true时返回原始版本名称,否则只返回以"."分隔的前三段
	 */
	public static String getVersionName(final Context context, boolean rawVersion) {
		if (TextUtils.isEmpty(versionName)) {
			try {
				String packageName = context.getPackageName();
				versionName = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
			} catch (Exception e) {
				logger.error("get package name fail", e);
			}
		}
		if (rawVersion) {
			return versionName;
		}
		String[] parts = versionName.split("\\.");
		if (parts == null || parts.length < 3) {
			return versionName;
		}
		return String.format("%s.%s.%s", parts[0], parts[1], parts[2]);
	}
	
	public static boolean isDebuggable(final Context context) {
		if (debuggable != null) {
			return debuggable.booleanValue();
		}
		try {

			ApplicationInfo info = context.getApplicationInfo();
			// Cached only on success; if an exception is thrown, debuggable stays null and the
			// next call retries.
			debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			return debuggable.booleanValue();
			
		} catch (Exception e) {
			logger.error("isApkDebugable", e);
		}
		return false;
	}

	public static String getMetaData(Context context, String key, String defValue) {
		if (metaData == null) {
			try {
				String packageName = context.getPackageName();
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				// This can be null when the manifest declares no meta-data, and then the lookup
				// repeats on each call.
				metaData = ai.metaData;
			} catch (Exception e) {
				logger.warn("", e);
			}
		}
		if (metaData != null) {
			// Returns defValue when the key is absent.
			return metaData.getString(key, defValue);
		}
		return defValue;
	}
}
