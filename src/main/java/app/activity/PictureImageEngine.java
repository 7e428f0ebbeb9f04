/*
 * Implements PictureSelector's image engine by routing every load request, whatever its kind, to
 * one Glide call that loads the URL into the given ImageView.
 */
package app.activity;

import android.content.Context;
import android.widget.ImageView;

import app.permission.GlideApp;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the pictures of PictureSelector's gallery through the app's Glide (GlideApp); the
 * gallery opens only with an image engine.
 */
public class PictureImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // The other three overrides delegate here, so grid, folder and preview images all load the
        // same way.
        GlideApp.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The long-image view and the callback are ignored, and the callback is never invoked
        // here.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
