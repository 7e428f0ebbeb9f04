/*
 * Handles the swipe gesture by reloading the fragment's list and then hiding the spinner.
 */
package app.screenrecord.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 视频list刷新
 */
public class MediaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MediaListFragment fragment;

    public MediaRefreshListener(MediaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        MediaListFragment.reloadList(fragment);
        // The reload finishes before this line runs, so the spinner stops at once.
        fragment.swipeLayout.setRefreshing(false);
    }
}
