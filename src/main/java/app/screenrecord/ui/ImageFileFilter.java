/*
 * Accepts file names ending in one of six image extensions, ignoring case, to pick images out of a
 * media folder.
 */
package app.screenrecord.ui;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件过滤器；图片文件
 */
public class ImageFileFilter implements FilenameFilter {

    public final MediaListFragment fragment;

    public ImageFileFilter(MediaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        // TextUtils.isEmpty covers null as well as empty, so toLowerCase below never sees null.
        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        final String lowercaseFilename = filename.toLowerCase();
        // Suffix match only: Shot.PNG passes, shot.png.tmp does not.
        return lowercaseFilename.endsWith(".jpg")
               || lowercaseFilename.endsWith(".jpeg")
               || lowercaseFilename.endsWith(".png")
               || lowercaseFilename.endsWith(".gif")
               || lowercaseFilename.endsWith(".webp")
               || lowercaseFilename.endsWith(".bmp");
    }
}
