/*
 * Detects the vendor ROM once and picks the matching RomHelper in the static initializer,
 * available through getInstance. Detection uses build.prop keys, Build.MANUFACTURER, or whether a
 * method exists on Build. /system/build.prop is parsed into one shared Properties object, and an
 * AtomicBoolean records whether that load succeeded, so the file is read only once unless a reload
 * is forced.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.util.rom.EmuiRomHelper;
import app.util.rom.FlymeRomHelper;
import app.util.rom.MiuiRomHelper;
import app.util.rom.OppoRomHelper;
import app.util.rom.QikuRomHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemHelper {
	public static Logger logger = LoggerFactory.getLogger("SystemHelper");

	public static final RomHelper instance;
	public static final Properties properties = new Properties();
	public static final AtomicBoolean initialized = new AtomicBoolean(false);

	static {
		// Must run before the checks below. The first match wins, so a device matching both MIUI
		// keys and the Oppo manufacturer gets the MIUI helper.
		loadBuildProp(false);
		
		if (isMiui()) {
			instance = new MiuiRomHelper();
		} else if (isEmui()) {
			instance = new EmuiRomHelper();
		} else if (isFlyme()) {
			instance = new FlymeRomHelper();
		} else if (isQihooDevice()) {
			instance = new QikuRomHelper();
		} else if (isOppo()) {
			instance = new OppoRomHelper();
		} else {
			instance = new RomHelper();
		}
	}

	
	public static RomHelper getInstance() {
		return instance;
	}

	/**
	 * Passing true clears the cache and reads the file again. Passing false loads only when no
	 * earlier load has succeeded.
	 */
	public static void loadBuildProp(boolean isOnConfigurationChange) {
		if (isOnConfigurationChange) {
			properties.clear();
			initialized.getAndSet(false);
		}
		if (initialized.get()) {
			return;
		}
		FileInputStream inputStream = null;
		try {
			File file = new File(Environment.getRootDirectory(), "build.prop");
			inputStream = new FileInputStream(file);
			properties.load(inputStream);
			initialized.getAndSet(true);
		} catch (IOException e) {			
			// On failure the flag stays false so the next call retries. Entries read before the
			// error stay in properties.
			initialized.getAndSet(false);
		} finally {
			FileHelper.closeQuietly(inputStream);
		}
		
	}


	public static boolean gotoPermissionPage(Context context) {
		return getInstance().gotoPermissionPage(context);
	}
	
	public static boolean isQihooDevice() {
		// Case-sensitive substring match on the manufacturer string.
		return Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360");
	}
	
	public static boolean isEmui() {
		loadBuildProp(false);
		return properties.getProperty("ro.build.version.emui", null) != null
				|| properties.getProperty("ro.build.hw_emui_api_level", null) != null
				|| properties.getProperty("ro.confg.hw_systemversion", null) != null;
	}
	
	public static boolean isFlyme() {
		try {
			// The presence of Build.hasSmartBar is taken as Flyme. getMethod throws when it is
			// absent, which falls back to checking the display id.
			Method method = Build.class.getMethod("hasSmartBar");
			return method != null;
		} catch (Exception e) {
			// Uses whatever properties already hold, because this method does not call
			// loadBuildProp itself.
			String display = properties.getProperty("ro.build.display.id", "");
			return !TextUtils.isEmpty(display) && display.toLowerCase().contains("flyme");
		}
	}

	public static boolean isOppo() {
		// Matches only the exact case forms "OPPO" and "oppo", so "Oppo" does not match.
		return Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo");
	}
	
	public static boolean isMiui() {
		loadBuildProp(false);
		return properties.getProperty("ro.miui.ui.version.code", null) != null
				|| properties.getProperty("ro.miui.ui.version.name", null) != null
				|| properties.getProperty("ro.miui.internal.storage", null) != null;
	}

}
