package app.media.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obretix.android.screenrecord.adapter.MediaListRecyclerAdapter;

import java.io.File;

/**
 * Load target that records a file's pixel size once its bitmap is ready.
 */
public class ThumbnailTarget extends c.a.a.h.a.c_2<Bitmap> {

    public final MediaListRecyclerAdapter adapter;
    public final File file;

    public ThumbnailTarget(MediaListRecyclerAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void a(@NonNull Bitmap resource, @Nullable c.a.a.h.b.d_2<? super Bitmap> transition) {
        if (resource == null) {
            return;
        }
        int height = resource.getHeight();
        int width = resource.getWidth();
        // Keyed by absolute path, with height first: a 1080-wide, 1920-tall bitmap gives
        // "1920x1080". The whole list is then redrawn.
        MediaListRecyclerAdapter.getSizeTexts(adapter).put(file.getAbsolutePath(), height + "x" + width);
        adapter.notifyDataSetChanged();
    }

    /**
     * Load failures are ignored, so that file gets no size text.
     */
    @Override
    public void c_5(@Nullable Drawable errorDrawable) {
    }

}
