/*
 * Builds storage locations for recorded media. It picks a base folder, which is a package-named
 * folder on external storage or else the app's internal files dir, then adds a subfolder per media
 * type. New files are named with a timestamp and an extension chosen by type. Also formats
 * millisecond durations as clock text, sorts existing files into image or video by extension, and
 * closes streams while ignoring errors.
 */
package app.util;

import android.content.ContextWrapper;
import android.os.Environment;

import com.obretix.android.screenrecord.AppApplication;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileHelper {

	public static final Logger logger = LoggerFactory.getLogger("FileHelper");

    /**
     * Maps type 0 to "record", 1 to "video" and 2 to "image", and any other value to "media". Both
     * directory levels are created on demand.
     */
    public static File getMediaDir(int type) {
        String[] typeNames = new String[]{
                "record", "video", "image","media"
        };
        ContextWrapper app = AppApplication.getInstance();
        File dir;
        // External storage, under a folder named after the package, is used when it is mounted or
        // not removable. Otherwise the internal files dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File exDir = Environment.getExternalStorageDirectory();
            dir = new File(exDir, app.getPackageName());
        } else {
            dir = app.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String typeDir = "media";
        if (0 == type) {
            typeDir = typeNames[0];
        }else if (1 == type) {
            typeDir = typeNames[1];
        }else if (2 == type) {
            typeDir = typeNames[2];
        }
        dir = new File(dir,typeDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    
    /**
     * Worked example: 3,725,000 ms gives "1:" and leaves 125,000, then "2:" and leaves 5,000, then
     * "05", so the result is "1:2:05". Hours and minutes are not zero-padded, and 45,000 ms gives
     * "00:45".
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "00:00";
        }
        long hour = TimeUnit.HOURS.toMillis(1);// 一个小时的单位为毫秒
        long minute = TimeUnit.MINUTES.toMillis(1);// 一分钟的单位为毫秒
        long second = TimeUnit.SECONDS.toMillis(1);// 一秒钟的单位为毫秒

        StringBuilder stringBuilder = new StringBuilder();
        if (duration >= hour) {
            stringBuilder.append(duration / hour);
            stringBuilder.append(":");
            duration %= hour;
        }
        if (duration >= minute) {
            stringBuilder.append(duration / minute);
            stringBuilder.append(":");
            duration %= minute;
        }else {
            // Keeps a minute field when under a minute remains, so 3,605,000 ms gives "1:00:05".
            stringBuilder.append("00:");
        }
        // Milliseconds below a whole second are dropped, so 1,999 ms counts as one second.
        duration /= second;
        stringBuilder.append(String.format("%02d", duration));
        return stringBuilder.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // Null is accepted and ignored, and an IOException from close is swallowed.
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
    
    /**
     * 判断是否为图片
     */
    public static boolean isImageFile(File file) {
		// The file must exist, so a path that has not been written yet returns false.
		if (file == null || !file.exists()) {
			return false;
		}
		String path = file.getAbsolutePath();
		// Lower-cased first so that extensions like ".JPG" also match.
		path = path.toLowerCase();
		return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".gif")
                || path.endsWith(".webp") || path.endsWith(".bmp");
	}
    /**
     * 判断是否为视频
     */
    public static boolean isVideoFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		String path = file.getAbsolutePath();
		path = path.toLowerCase();
		return path.endsWith(".mp4");
	}
    
    /**
     * Types 0, 1 and any unknown type get "mp4", and type 2 gets "jpg". The same type also picks
     * the subfolder in getMediaDir. Names have one-second resolution from dateFormat.
     */
    public static File newMediaFile(int type) {
    	String ext;
    	if (0 == type) {
    		ext = "mp4";
    	}else if (1  == type) {
    		ext = "mp4";
    	}else if (2 == type) {
    		ext = "jpg";
    	}else {
    		ext = "mp4";
    	}
        File dir = getMediaDir(type);
		String text = dateFormat.format(new Date());
		return new File(dir, text + "." + ext);
	}

    
}
