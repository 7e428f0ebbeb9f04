/*
 * Exercises the media list page: which files its video and image tabs list and in what order,
 * which events reload each tab, how rows show a file, and what clicking, renaming and deleting a
 * row does. Files are written straight into the media folders before the activity is built. The
 * page is reached by moving the pager to index 0, and the recycler is laid out by hand so its rows
 * can be read. As the tests use them, type 1 is the folder the video tab reads and type 2 the
 * folder the image tab reads.
 */
package com.obretix.android.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.events.MediaListRefreshEvent;
import app.events.RecordStatusEvent;
import app.events.TakeCaptureEvent;
import app.permission.GlideApp;
import app.permission.ImageRequestManager;
import app.screenrecord.ui.MediaListFragment;
import app.util.FileHelper;

import com.obretix.android.screenrecord.activity.ImagePreviewActivity_;
import com.obretix.android.screenrecord.activity.MainActivity_;
import com.obretix.android.screenrecord.activity.VideoPlayActivity_;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Real bitmaps (native graphics), so that a cover has its own size. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaListTest extends AppTestBase {
    // Glide loads on its own threads and answers on the main looper: see await.

    private static File file(int type, String name, long modified) throws Exception {
        // The modified time set below is what decides the order: the list shows the larger time
        // first.
        File file = new File(FileHelper.getMediaDir(type), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A PNG gets a real 40 by 30 bitmap so its size can be decoded. Any other file just
            // gets three bytes, which is enough for it to be listed.
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[]{1, 2, 3});
            }
        }
        file.setLastModified(modified);
        return file;
    }

    /** The media list tab, shown and laid out. */
    private static MediaListFragment mediaTab() {
        // The media page is index 0 of the pager, so the pager is moved there before the fragment
        // is handed back.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        idle(0);
        return main.mediaListFragment;
    }

    private static View row(MediaListFragment tab, int position) {
        RecyclerView list = tab.recyclerView;
        // A recycler binds no rows until it is measured and laid out, so it gets a fixed 1080 by
        // 1920 area first. Without this, findViewHolderForAdapterPosition returns null and reading
        // itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsListTheirOwnFilesNewestFirstAndReloadOnTheirEvents() throws Exception {
        // b.MP4 is newer than a.mp4 and must come first, and its upper-case extension still
        // counts. c.txt is left out even though it is the newest. In the image folder, s.mp4 is
        // left out and only s.png is listed.
        File older = file(1, "a.mp4", 1000000L);
        File newer = file(1, "b.MP4", 2000000L);
        file(1, "c.txt", 3000000L);
        File shot = file(2, "s.png", 1000000L);
        file(2, "s.mp4", 1000000L);
        MediaListFragment tab = mediaTab();
        assertEquals(Arrays.asList(newer, older), tab.mediaFiles);
        assertTrue(tab.videoTab.isChecked());

        tab.imageTab.performClick();
        assertEquals(Arrays.asList(shot), tab.mediaFiles);
        // t.jpg shows up only after a reload. RecordStatusEvent(3) leaves the image tab as it was,
        // while TakeCaptureEvent with a path and true reloads it, putting the 2000000 file before
        // the 1000000 one.
        File later = file(2, "t.jpg", 2000000L);
        EventBus.getDefault().post(new RecordStatusEvent(3));
        assertEquals(1, tab.mediaFiles.size());
        EventBus.getDefault().post(new TakeCaptureEvent(later.getPath(), true));
        assertEquals(Arrays.asList(later, shot), tab.mediaFiles);

        tab.videoTab.performClick();
        // On the video tab the roles swap. TakeCaptureEvent(null, false) leaves its two files
        // alone, while RecordStatusEvent(3) reloads the tab so the newest file, d.mp4, comes
        // first.
        File third = file(1, "d.mp4", 3000000L);
        EventBus.getDefault().post(new TakeCaptureEvent(null, false));
        assertEquals(2, tab.mediaFiles.size());
        EventBus.getDefault().post(new RecordStatusEvent(3));
        assertEquals(third, tab.mediaFiles.get(0));

        third.delete();
        // MediaListRefreshEvent reloads the tab that is showing, so the deleted d.mp4 drops out.
        EventBus.getDefault().post(new MediaListRefreshEvent());
        assertEquals(2, tab.mediaFiles.size());

        newer.delete();
        // setRefreshing does not call the refresh listener, so the listener is read from the
        // layout's mListener field and called by hand. The reload must also switch the spinner
        // off.
        tab.swipeLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(tab.swipeLayout, "mListener")).onRefresh();
        assertEquals(Arrays.asList(older), tab.mediaFiles);
        assertFalse(tab.swipeLayout.isRefreshing());
    }

    @Test
    public void anEmptyOrUnreadableFolderShowsTheEmptyView() throws Exception {
        MediaListFragment tab = mediaTab();
        assertTrue(tab.mediaFiles.isEmpty());
        // Even with no files the adapter keeps one row, a TextView holding the empty text, so
        // position 0 can still be laid out and read.
        assertEquals("暂无文件", ((TextView) row(tab, 0)).getText().toString());

        // a plain file where the image folder should be can't be listed
        File images = FileHelper.getMediaDir(2);
        // A plain file standing where the image folder should be cannot be listed, and the tab
        // must end with an empty list rather than fail.
        assertTrue(images.delete() && images.createNewFile());
        tab.imageTab.performClick();
        assertTrue(tab.mediaFiles.isEmpty());
    }

    @Test
    public void anEjectedRemovableCardLeavesTheFilesInInternalStorage() throws Exception {
        // With external storage unmounted and removable, the video tab reads the video folder
        // under the app's internal files directory instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        File video = new File(new File(app().getFilesDir(), "video"), "a.mp4");
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        assertEquals(Arrays.asList(video), mediaTab().mediaFiles);
    }

    @Test
    public void rowsShowNameCoverSizeAndVideoDuration() throws Exception {
        File video = file(1, "clip.mp4", 1000000L);
        // The shadow retriever reports 65000 ms for this path, which is 65 s or 1 minute 5
        // seconds, so the row must read 1:05.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        MediaListFragment tab = mediaTab();
        assertTrue(GlideApp.with(app()) instanceof ImageRequestManager);
        View videoRow = row(tab, 0);
        assertEquals("clip.mp4", text(videoRow, R.id.tv_video_name));
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.video_play).getVisibility());
        assertEquals("1:05", text(videoRow, R.id.tv_video_duration));
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.layout_video_duration).getVisibility());
        assertEquals(View.GONE, videoRow.findViewById(R.id.layout_image_size).getVisibility());

        file(2, "shot.png", 1000000L);
        tab.imageTab.performClick();
        // The image size is filled in by the adapter only after loading, so the row is read once
        // sizeTexts has an entry.
        await(() -> !tab.mediaAdapter.sizeTexts.isEmpty());
        View imageRow = row(tab, 0);
        // The bitmap written was 40 wide and 30 tall, and the row is expected to read 30x40.
        assertEquals("30x40", text(imageRow, R.id.tv_image_size));
        assertEquals(View.VISIBLE, imageRow.findViewById(R.id.layout_image_size).getVisibility());
        // Image rows hide the play icon and the duration box and show the size box, the reverse of
        // video rows.
        assertEquals(View.GONE, imageRow.findViewById(R.id.video_play).getVisibility());
        assertEquals(View.GONE, imageRow.findViewById(R.id.layout_video_duration).getVisibility());
        // The cover is loaded apart from the size text, so it is waited for on its own.
        await(() -> ((ImageView) row(tab, 0).findViewById(R.id.img_cover)).getDrawable() != null);
    }

    @Test
    public void clickingAnImageOpensThePreviewWhichShowsItAndCloses() throws Exception {
        File shot = file(2, "shot.png", 1000000L);
        MediaListFragment tab = mediaTab();
        tab.imageTab.performClick();
        row(tab, 0).performClick();
        // The row click starts the preview and passes the file's absolute path in the image extra.
        Intent started = nextStarted();
        assertEquals(ImagePreviewActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(shot.getAbsolutePath(), started.getStringExtra("image"));

        ImagePreviewActivity_ preview = Robolectric.buildActivity(ImagePreviewActivity_.class, started).setup().get();
        await(() -> preview.imageView.getDrawable() != null);
        assertFalse(preview.isFinishing());
        // Tapping the picture closes the preview. A second preview built from the same intent
        // closes from its toolbar navigation button.
        preview.imageView.performClick();
        assertTrue(preview.isFinishing());

        ImagePreviewActivity_ other = Robolectric.buildActivity(ImagePreviewActivity_.class, started).setup().get();
        navigationButton(other.toolbar).performClick();
        assertTrue(other.isFinishing());

        // Without a usable image path, the preview finishes during setup.
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity_.class, new Intent().putExtra("image", "")).setup().get().isFinishing());
    }

    @Test
    public void clickingAVideoPlaysItsProviderUri() throws Exception {
        File video = file(1, "clip.mp4", 1000000L);
        MediaListFragment tab = mediaTab();
        row(tab, 0).performClick();
        Intent started = nextStarted();
        assertEquals(VideoPlayActivity_.class.getName(), started.getComponent().getClassName());
        // A video is handed over as a content Uri, not a bare path: its authority is the package
        // name and its path ends in the video folder and file name.
        Uri uri = started.getParcelableExtra("videoUri");
        assertEquals(app().getPackageName(), uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/video/clip.mp4"));

        VideoPlayActivity_ player = Robolectric.buildActivity(VideoPlayActivity_.class, started).setup().get();
        // The player sets exactly that Uri on its video view.
        assertEquals(uri.toString(), shadowOf(player.videoView).getVideoURIString());
        assertFalse(player.isFinishing());
        navigationButton(player.toolbar).performClick();
        assertTrue(player.isFinishing());

        // Started with no extras, the player finishes at once.
        assertTrue(Robolectric.buildActivity(VideoPlayActivity_.class).setup().get().isFinishing());
    }

    @Test
    public void renameKeepsTheFolderAndRefusesEmptyExistingOrFailedNames() throws Exception {
        File clip = file(1, "clip.mp4", 1000000L);
        file(1, "taken.mp4", 500000L);
        MediaListFragment tab = mediaTab();

        // Each case pairs a typed name with the toast it must raise: an empty name, a name another
        // file already has, and a name inside a folder that does not exist, so the rename itself
        // fails.
        String[][] cases = {{"", "新文件名不能为空"}, {"taken.mp4", "该文件名已存在"}, {"missing/x.mp4", "重命名失败"}};
        for (String[] attempt : cases) {
            // The dialog is reopened for every try. Each time it must start filled with the
            // current name, which shows the failed try left the file unchanged.
            row(tab, 0).findViewById(R.id.img_edit).performClick();
            AlertDialog dialog = latestDialog();
            EditText name = dialog.findViewById(R.id.etittext);
            assertEquals("clip.mp4", name.getText().toString());
            name.setText(attempt[0]);
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
            assertTrue(clip.exists());
        }

        row(tab, 0).findViewById(R.id.img_edit).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.etittext)).setText("renamed.mp4");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The new name is resolved in the old file's folder, so the file stays where it was, and
        // the list holds it under the new name afterwards.
        File renamed = new File(clip.getParentFile(), "renamed.mp4");
        assertTrue(renamed.exists());
        assertFalse(clip.exists());
        assertTrue(tab.mediaFiles.contains(renamed));
    }

    @Test
    public void deleteAsksFirstAndReportsAFailedDelete() throws Exception {
        File clip = file(1, "clip.mp4", 2000000L);
        File other = file(1, "other.mp4", 1000000L);
        MediaListFragment tab = mediaTab();

        // clip.mp4 has the larger modified time, so it is row 0. The confirm dialog names it
        // before anything is deleted.
        row(tab, 0).findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("确定删除文件 clip.mp4 吗？", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(clip.exists());
        assertEquals(Arrays.asList(other), tab.mediaFiles);

        row(tab, 0).findViewById(R.id.img_delete).performClick();
        dialog = latestDialog();
        // Deleting the file while the dialog is open makes the confirmed delete fail and raise the
        // failure toast.
        other.delete();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());

        // a file already gone shows no dialog
        row(tab, 0).findViewById(R.id.img_delete).performClick();
        // assertSame compares identity, so any newly shown dialog would fail here, even one that
        // looks the same.
        assertSame(dialog, latestDialog());
    }
}
