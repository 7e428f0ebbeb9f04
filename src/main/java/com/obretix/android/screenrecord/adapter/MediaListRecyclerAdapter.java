/*
 * Shows media files as list rows: file name, an optional size label, a play icon and duration
 * badge for videos, and a Glide-loaded cover. Each row's edit and delete buttons get listeners
 * that open the rename or delete dialog for that row's file. The dialogs pass the file and context
 * to listener objects that hold this adapter. The static access methods let those listener and
 * target classes reach the adapter's state and dialogs.
 */
package com.obretix.android.screenrecord.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.permission.GlideApp;
import app.media.listener.CancelClickListener;
import app.media.listener.DeleteDialogListener;
import app.media.listener.DismissClickListener;
import app.media.listener.DeleteClickListener;
import app.media.listener.RenameClickListener;
import app.media.listener.RenameDialogListener;
import app.media.listener.ThumbnailTarget;
import app.util.FileHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obretix.android.screenrecord.AppApplication;
import com.obretix.android.screenrecord.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaListRecyclerAdapter
  extends BaseQuickAdapter<File, BaseViewHolder>
{
  public static final Logger logger = LoggerFactory.getLogger("MediaListRecyclerAdapter");
  /**
   * Keyed by absolute path. A file with no entry has its size row hidden, and video rows hide it
   * even when an entry exists.
   */
  public Map<String, String> sizeTexts = new HashMap<>();
  
  public MediaListRecyclerAdapter(List<File> files)
  {
    // Every row is inflated from this layout; files becomes the adapter's initial data.
    super(R.layout.layout_item_recycler_video, files);
  }
  
  // Accessors used by the listener and target classes
  public static Map<String, String> accessSizeTexts(MediaListRecyclerAdapter adapter)
  {
    return adapter.sizeTexts;
  }
  
  public static Logger accessLogger()
  {
    return logger;
  }
  
  public static void accessShowRenameDialog(MediaListRecyclerAdapter adapter, Context context, File file)
  {
    adapter.showRenameDialog(context, file);
  }
  
  public static boolean accessIsImage(MediaListRecyclerAdapter adapter, File file)
  {
    return adapter.isImage(file);
  }
  
  public static void accessShowDeleteDialog(MediaListRecyclerAdapter adapter, Context context, File file)
  {
    adapter.showDeleteDialog(context, file);
  }
  
  public static boolean accessIsVideo(MediaListRecyclerAdapter adapter, File file)
  {
    return adapter.isVideo(file);
  }
  
  public final void showDeleteDialog(Context context, File file)
  {
    // Stops with a warning when the context or file is null, or when the file no longer exists on
    // disk.
    if ((context == null) || (file == null) || (!file.exists()))
    {
      logger.warn("showDeleteConfirmDialog, Invalid parameter, quit. file:{}", file);
      return;
    }
    
    String message = context.getResources().getString(R.string.dialog_delete_confirm, file.getName());
    // The confirm button gives the file and context to DeleteDialogListener; the cancel button
    // gets only the adapter.
    new AlertDialog.Builder(context).setTitle(R.string.dialog_delete_title).setCancelable(true).setMessage(message).setNegativeButton(R.string.cancle, new DismissClickListener(this)).setPositiveButton(R.string.sure, new DeleteDialogListener(this, file, context)).create().show();
  }
  
  public final boolean isVideo(File file)
  {
    return FileHelper.isVideoFile(file);
  }
  
  public final boolean isImage(File file)
  {
    return FileHelper.isImageFile(file);
  }
  
  /**
   * Starts one bitmap request per file currently in the data. Each request uses the application
   * context, so it is not tied to an activity's lifecycle.
   */
  public void loadThumbnails()
  {
    for (File file : getData())
    {
      ThumbnailTarget thumbnailTarget = new ThumbnailTarget(this, file);
      GlideApp.with(AppApplication.getInstance()).asBitmap().load(file).into(thumbnailTarget);
    }
  }
  
  public final void showRenameDialog(Context context, File file)
  {
    if ((context == null) || (file == null) || (!file.exists()))
    {
      logger.warn("showRenameDialog, Invalid parameter, quit. file:{}", file);
      return;
    }
    
    // The dialog view comes from a layout resource, which is inflated only when the dialog is
    // shown. That is why the text field is looked up after show.
    AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.dialog_rename_title).setCancelable(true).setView(R.layout.layout_dialog_rename).setNegativeButton(R.string.cancle, new CancelClickListener(this)).setPositiveButton(R.string.sure, new RenameDialogListener(this, file, context)).create();
    
    dialog.show();
    
    EditText input = dialog.findViewById(R.id.etittext);
    // Prefilled with the full current name including its extension, for example "clip.mp4".
    input.setText(file.getName());
  }
  
  @Override
  public void convert(BaseViewHolder holder, File file)
  {
    logger.info("convert, GlideApp load :{}", file.getAbsolutePath());
    holder.setText(R.id.tv_video_name, file.getName());
    
    View imageSizeLayout = holder.getView(R.id.layout_image_size);
    TextView imageSizeText = holder.getView(R.id.tv_image_size);
    // For example, an entry for "/sdcard/a.png" shows its text; with no entry, the whole size
    // layout is hidden.
    if (sizeTexts.containsKey(file.getAbsolutePath()))
    {
      imageSizeText.setText(sizeTexts.get(file.getAbsolutePath()));
      imageSizeText.setVisibility(View.VISIBLE);
      imageSizeLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      imageSizeLayout.setVisibility(View.GONE);
    }
    boolean durationShown = false;
    View playIcon = holder.getView(R.id.video_play);
    View durationLayout = holder.getView(R.id.layout_video_duration);
    if (isVideo(file))
    {
      playIcon.setVisibility(View.VISIBLE);
      // Video rows hide the size label even if an earlier branch made it visible.
      imageSizeLayout.setVisibility(View.GONE);
      
      TextView durationText = holder.getView(R.id.tv_video_duration);
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      try
      {
        // If the source cannot be opened or no duration is found, an exception is thrown:
        // parseLong(null) throws NumberFormatException. The badge is then skipped and
        // durationShown stays false.
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
        String timeStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration is read as a millisecond string and parsed to a long before formatting.
        durationText.setText(FileHelper.formatDuration(Long.parseLong(timeStr)));
        durationText.setVisibility(View.VISIBLE);
        durationLayout.setVisibility(View.VISIBLE);
        durationShown = true;
      }
      catch (Exception ignored) {}
      // Released whether or not the duration was read.
      try
      {
        mediaMetadataRetriever.release();
      }
      catch (Exception ignored) {}
    }
    else
    {
      playIcon.setVisibility(View.GONE);
    }
    // The duration badge stays only when the duration could be read
    if (!durationShown)
    {
      // This also covers non-video rows. Recycled holders may still show the badge from an earlier
      // video row, so its visibility is reset here.
      durationLayout.setVisibility(View.GONE);
    }
    ImageView cover = holder.getView(R.id.img_cover);
    // The load is tied to the cover view's lifecycle and center-cropped into it.
    GlideApp.with(cover).asBitmap().centerCrop().load(file).into(cover);
    // New listeners are attached on each bind, so the buttons act on the file this holder shows
    // now and not on an earlier one.
    holder.setOnClickListener(R.id.img_edit, new RenameClickListener(this, file));
    holder.setOnClickListener(R.id.img_delete, new DeleteClickListener(this, file));
  }
}
