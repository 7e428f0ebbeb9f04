/*
 * Accepts only file names ending in .mp4, ignoring case, so Clip.MP4 passes and clip.mov does not.
 */
package app.screenrecord.ui;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件过滤器；mp4文件
 */
public class Mp4FileFilter implements FilenameFilter {

    public final MediaListFragment fragment;

    public Mp4FileFilter(final MediaListFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        // Null or empty names are rejected before toLowerCase.
        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        final String lowercaseFilename = filename.toLowerCase();
        return lowercaseFilename.endsWith(".mp4");
    }
}
