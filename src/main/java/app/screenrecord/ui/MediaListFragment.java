/*
 * Shows the recorded videos or images for the selected tab, newest first, in a swipe-to-refresh
 * list. Every path to fresh data goes through refreshList: view setup, tab clicks, the swipe
 * gesture and three EventBus events delivered on the main thread. refreshList rebuilds mediaFiles
 * in place, the same list the adapter was built with, then notifies the adapter. initViews must
 * run before any refresh, since refreshList uses the filters and adapter it creates.
 */
package app.screenrecord.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.permission.BasePermissionFragment;
import app.events.MediaListRefreshEvent;
import app.events.RecordStatusEvent;
import app.events.TakeCaptureEvent;
import app.util.FileHelper;

import com.obretix.android.screenrecord.R;
import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 媒体列表，视频、图片；
 * 1、视频列表刷新
 * 2、图片列表刷新
 * 3、视频或图片列表预览
 */
@EFragment(R.layout.fragment_media_list)
public class MediaListFragment extends BasePermissionFragment {

    @ViewById(R.id.rbtn_subtab_video)
    public RadioButton videoTab;
    @ViewById(R.id.rbtn_subtab_image)
    public RadioButton imageTab;

    @ViewById(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.recyclerview)
    public RecyclerView       recyclerView;
    /**
     * Set in initViews; refreshList reads the filters and adapter, so a call before initViews
     * would find them null.
     */
    public LayoutInflater               layoutInflater;
    public FilenameFilter videoFilter;
    public FilenameFilter imageFilter;
    public MediaListRecyclerAdapter mediaAdapter;

    /**
     * Handed to the adapter once, so it must be cleared and refilled, never reassigned, for the
     * list to show changes.
     */
    public List<File> mediaFiles   = new ArrayList<>();
    // 1：视频页签，2：图片页签
    public int        currentTab   = 1;

    /**
     * 切换到图片页签
     */
    @Click(R.id.rbtn_subtab_image)
    public void onImageTabClick() {
        // Set before refreshing because refreshList picks the folder and filter from currentTab.
        currentTab = 2;
        refreshList();
        //埋点
        MobclickAgent.onEvent(getContext(), "LP0102001");
    }

    /**
     * 切换到视频页签
     */
    @Click(R.id.rbtn_subtab_video)
    public void onVideoTabClick() {
        currentTab = 1;
        refreshList();
        //埋点
        MobclickAgent.onEvent(getContext(), "LP0101001");
    }

    @AfterViews
    public void initViews() {
        layoutInflater = LayoutInflater.from(this.getContext());
        // 文件过滤器
        videoFilter = new Mp4FileFilter(this);
        imageFilter = new ImageFileFilter(this);

        // RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mediaAdapter = new MediaListRecyclerAdapter(mediaFiles);
        // Inflated without a parent; the adapter shows it whenever mediaFiles is empty.
        final View emptyView = layoutInflater.inflate(R.layout.layout_status_empty, null);
        mediaAdapter.setEmptyView(emptyView);
        mediaAdapter.bindToRecyclerView(recyclerView);
        mediaAdapter.setOnItemClickListener(new MediaItemClickListener(this));

        // 刷新
        swipeLayout.setColorSchemeResources(R.color.colorAccent);
        swipeLayout.setOnRefreshListener(new MediaRefreshListener(this));

        refreshList();
        // Tab buttons are synced to currentTab after loading, so on first show the video tab is
        // checked.
        videoTab.setChecked(currentTab == 1);
        imageTab.setChecked(currentTab == 2);
    }

    /**
     * 获取数据
     */
    public final void refreshList() {
        // The folder depends on the tab value; it is created when absent before being listed.
        final File mediaDir = FileHelper.getMediaDir(currentTab);
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        LOGGER.info("refreshList, saveMediaDir:{}", mediaDir.getAbsolutePath());
        final File[] mediaFileList;
        // Any tab value other than 1 or 2 returns here and leaves the current list unchanged.
        switch (currentTab) {
            case 2:
                mediaFileList = mediaDir.listFiles(imageFilter);
                break;
            case 1:
                mediaFileList = mediaDir.listFiles(videoFilter);
                break;
            default:
                return;
        }
        mediaFiles.clear();
        // An unreadable folder lists as null and shows as empty.
        if (null != mediaFileList) {
            mediaFiles.addAll(Arrays.asList(mediaFileList));
        }
        // Files modified at 100 and 200 end up ordered 200, 100.
        Collections.sort(mediaFiles, new FileModifiedComparator(this));
        LOGGER.info("mediaFileList size:{}", mediaFiles.size());
        // Thumbnails are loaded for the new contents before the redraw is requested.
        mediaAdapter.loadThumbnails();
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the three handlers below stay active
        // for the fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMediaListRefreshEvent(final MediaListRefreshEvent event) {
        LOGGER.info("onEventMediaListRefreshEvent");
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecordStatusEvent(final RecordStatusEvent event) {
        LOGGER.info("onEventRecordStatusEvent");
        // Only the video tab reloads on recording status; switching tabs reloads anyway, so the
        // image tab is current on return.
        if (currentTab == 1) {
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTakeCaptureEvent(final TakeCaptureEvent event) {
        LOGGER.info("onEventTakeCaptureEvent");
        // Likewise a capture reloads only the image tab.
        if (currentTab == 2) {
            refreshList();
        }
    }

    public static final Logger LOGGER = LoggerFactory.getLogger("MediaListFragment");

    /**
     * Static accessors let the listener classes in this package reach the adapter and trigger a
     * refresh.
     */
    public static MediaListRecyclerAdapter getMediaAdapter(MediaListFragment fragment) {
        return fragment.mediaAdapter;
    }

    public static void reloadList(MediaListFragment fragment) {
        fragment.refreshList();
    }

}
