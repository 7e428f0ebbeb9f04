package com.obretix.android.screenrecord.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.permission.ImageLoaders;
import app.media.listener.CancelClickListener;
import app.media.listener.DeleteDialogListener;
import app.media.listener.DismissClickListener;
import app.media.listener.FileActionClickListener;
import app.media.listener.OpenFileClickListener;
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

/**
 * Binds one media file per row. sizeTexts maps absolute paths to size labels, and convert shows
 * the size row only for paths present in it.
 */
public class MediaListRecyclerAdapter
  extends BaseQuickAdapter<File, BaseViewHolder>
{
  public static final Logger logger = LoggerFactory.getLogger("MediaListRecyclerAdapter");
  public Map<String, String> sizeTexts = new HashMap();
  
  public MediaListRecyclerAdapter(List<File> paramList)
  {
    super(R.layout.layout_item_recycler_video, paramList);
  }
  
  // Accessors used by the listener and target classes
  public static Map accessSizeTexts(MediaListRecyclerAdapter paramAdapter)
  {
    return paramAdapter.sizeTexts;
  }
  
  public static Logger accessLogger()
  {
    return logger;
  }
  
  public static void accessShowRenameDialog(MediaListRecyclerAdapter paramAdapter, Context paramContext, File paramFile)
  {
    paramAdapter.showRenameDialog(paramContext, paramFile);
  }
  
  public static boolean accessIsPlayable(MediaListRecyclerAdapter paramAdapter, File paramFile)
  {
    return paramAdapter.isPlayable(paramFile);
  }
  
  public static void accessShowDeleteDialog(MediaListRecyclerAdapter paramAdapter, Context paramContext, File paramFile)
  {
    paramAdapter.showDeleteDialog(paramContext, paramFile);
  }
  
  public static boolean accessIsVideo(MediaListRecyclerAdapter paramAdapter, File paramFile)
  {
    return paramAdapter.isVideo(paramFile);
  }
  
  public final void showDeleteDialog(Context paramContext, File paramFile)
  {
    // A null context, a null file or a file no longer on disk logs a warning and shows no dialog.
    if ((paramContext == null) || (paramFile == null) || (!paramFile.exists()))
    {
      logger.warn("showDeleteConfirmDialog, Invalid parameter, quit. file:{}", paramFile);
      return;
    }
    
    String str = paramContext.getResources().getString(R.string.dialog_delete_confirm, paramFile.getName());
    new AlertDialog.Builder(paramContext).setTitle(R.string.dialog_delete_title).setCancelable(true).setMessage(str).setNegativeButton(R.string.cancle, new DismissClickListener(this)).setPositiveButton(R.string.sure, new DeleteDialogListener(this, paramFile, paramContext)).create().show();
  }
  
  public final boolean isVideo(File paramFile)
  {
    return FileHelper.isVideoFile(paramFile);
  }
  
  public final boolean isPlayable(File paramFile)
  {
    return FileHelper.isImageFile(paramFile);
  }
  
  /**
   * Starts one load per file currently in the data, with its own ThumbnailTarget. The application
   * instance is used, so loads are not tied to any view.
   */
  public void loadThumbnails()
  {
    for (File localFile : getData())
    {
      ThumbnailTarget localThumbnailTarget = new ThumbnailTarget(this, localFile);
      ImageLoaders.get(AppApplication.getInstance()).asBitmap().load(localFile).into(localThumbnailTarget);
    }
  }
  
  public final void showRenameDialog(Context paramContext, File paramFile)
  {
    // Same guard as showDeleteDialog: invalid input only logs.
    if ((paramContext == null) || (paramFile == null) || (!paramFile.exists()))
    {
      logger.warn("showRenameDialog, Invalid parameter, quit. file:{}", paramFile);
      return;
    }
    
    AlertDialog localAlertDialog = new AlertDialog.Builder(paramContext).setTitle(R.string.dialog_rename_title).setCancelable(true).setView(R.layout.layout_dialog_rename).setNegativeButton(R.string.cancle, new CancelClickListener(this)).setPositiveButton(R.string.sure, new RenameDialogListener(this, paramFile, paramContext)).create();
    
    // show() must come first, because the view set by layout id is inflated only on show; an
    // earlier findViewById would return null.
    localAlertDialog.show();
    
    EditText localEditText = (EditText)localAlertDialog.findViewById(R.id.etittext);
    // Prefilled with the full current name, extension included.
    localEditText.setText(paramFile.getName());
  }
  
  @Override
  public void convert(BaseViewHolder paramBaseViewHolder, File paramFile)
  {
    logger.info("convert, GlideApp load :{}", paramFile.getAbsolutePath());
    paramBaseViewHolder.setText(R.id.tv_video_name, paramFile.getName());
    
    View localView1 = paramBaseViewHolder.getView(R.id.layout_image_size);
    TextView localTextView1 = (TextView)paramBaseViewHolder.getView(R.id.tv_image_size);
    // Visibility 0 is View.VISIBLE and 8 is View.GONE.
    if (sizeTexts.containsKey(paramFile.getAbsolutePath()))
    {
      localTextView1.setText((CharSequence)sizeTexts.get(paramFile.getAbsolutePath()));
      localTextView1.setVisibility(0);
      localView1.setVisibility(0);
    }
    else
    {
      localView1.setVisibility(8);
    }
    // Becomes true only after a duration is read and shown.
    boolean bool = false;
    View localView2 = paramBaseViewHolder.getView(R.id.video_play);
    View localView3 = paramBaseViewHolder.getView(R.id.layout_video_duration);
    if (isVideo(paramFile))
    {
      localView2.setVisibility(0);
      // Video rows hide the size row even when a size label exists.
      localView1.setVisibility(8);
      
      TextView localTextView2 = (TextView)paramBaseViewHolder.getView(R.id.tv_video_duration);
      // Any failure leaves the duration badge hidden. This includes an unreadable file, or a null
      // duration that makes parseLong throw.
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      try
      {
        mediaMetadataRetriever.setDataSource(paramFile.getAbsolutePath());
        String timeStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration is in milliseconds; for example "65000" is passed on as 65000.
        localTextView2.setText(FileHelper.formatDuration(Long.parseLong(timeStr)));
        localTextView2.setVisibility(0);
        localView3.setVisibility(0);
        bool = true;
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
      localView2.setVisibility(8);
    }
    // The duration badge stays only when the duration could be read
    if (!bool)
    {
      localView3.setVisibility(8);
    }
    ImageView localImageView = (ImageView)paramBaseViewHolder.getView(R.id.img_cover);
    ImageLoaders.get(localImageView).asBitmap().centerCrop().load(paramFile).into(localImageView);
    // Listeners are set again on every bind, so a recycled row acts on the file it now shows.
    paramBaseViewHolder.setOnClickListener(R.id.img_edit, new OpenFileClickListener(this, paramFile));
    paramBaseViewHolder.setOnClickListener(R.id.img_delete, new FileActionClickListener(this, paramFile));
  }
}
