/*
 * Handles a tap on a media row: it fetches that position's file from the fragment's adapter, logs
 * an analytics event, and opens an image preview by path or a video player by content Uri.
 */
package app.screenrecord.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.util.FileHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obretix.android.screenrecord.activity.ImagePreviewActivity_;
import com.obretix.android.screenrecord.activity.VideoPlayActivity_;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 点击媒体文件；
 * 播放视频，显示照片
 */
public class MediaItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final MediaListFragment fragment;

    public MediaItemClickListener(MediaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        final Context context = view.getContext();
        // Position indexes the adapter's data, which is the fragment's sorted media list.
        final File mediaFile = MediaListFragment.getMediaAdapter(fragment).getItem(position);

        // 照片
        if (FileHelper.isImageFile(mediaFile)) {
            MobclickAgent.onEvent(fragment.getContext(), "LP010200201");
            // The two checks are independent, so a file of neither type opens nothing.
            ImagePreviewActivity_.intent(context).image(mediaFile.getAbsolutePath()).start();
        }
        // 视频
        if (FileHelper.isVideoFile(mediaFile)) {
            // getUriForFile below throws IllegalArgumentException when the file lies outside the
            // paths configured for that authority.
            MobclickAgent.onEvent(fragment.getContext(), "LP010100201");
            // 通过 FileProvider 获取视频 Uri，authority 为包名
            final Uri videoUri = FileProvider.getUriForFile(context, context.getPackageName(), mediaFile);
            VideoPlayActivity_.intent(context).videoUri(videoUri).start();
        }
    }
}
