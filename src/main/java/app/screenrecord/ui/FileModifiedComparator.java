/*
 * Comparator used to sort the media list by file modification time.
 */
package app.screenrecord.ui;

import java.io.File;
import java.util.Comparator;

/**
 * 文件比较器
 */
public class FileModifiedComparator implements Comparator<File> {
    public final MediaListFragment fragment;

    public FileModifiedComparator(MediaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(final File lhs, final File rhs) {
        // null entries sort first; otherwise the most recently modified file comes first
        if (null == lhs && null == rhs) {
            return 0;
        } else if (null != lhs && null == rhs) {
            return 1;
        } else if (null == lhs && null != rhs) {
            return -1;
        } else {
            // Arguments are swapped for descending order: lhs at 100 and rhs at 200 gives 1, so
            // lhs goes after rhs.
            return Long.compare(rhs.lastModified(), lhs.lastModified());
        }
    }
}
