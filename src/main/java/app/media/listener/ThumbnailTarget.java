/*
 * Acts as a Glide target for one media file's bitmap. When the bitmap arrives it stores the
 * dimensions as text in the adapter's size map, keyed by the file's absolute path, then refreshes
 * the whole adapter so the size shows. Load failures change nothing.
 */
package app.media.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;

import java.io.File;

public class ThumbnailTarget extends SimpleTarget<Bitmap> {

    public final MediaListRecyclerAdapter adapter;
    public final File file;

    public ThumbnailTarget(MediaListRecyclerAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (resource == null) {
            return;
        }
        int height = resource.getHeight();
        int width = resource.getWidth();
        // Height comes first: a bitmap 1080 wide and 1920 tall is stored as "1920x1080".
        MediaListRecyclerAdapter.accessSizeTexts(adapter).put(file.getAbsolutePath(), height + "x" + width);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

}
