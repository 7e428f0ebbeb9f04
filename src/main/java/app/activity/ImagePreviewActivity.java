/*
 * Shows one image full screen, taken from the image extra. The extra is checked first, and the
 * activity finishes when it is null or empty. After the views are bound, the toolbar title and
 * back handler are set and Glide loads the image into the ImageView. Tapping the image or the
 * toolbar's navigation icon closes the screen.
 */
package app.activity;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.obretix.android.screenrecord.R;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.permission.BasePermissionActivity;
import app.permission.GlideApp;

@EActivity(R.layout.activity_image_preview)
public class ImagePreviewActivity extends BasePermissionActivity {
    public static final Logger logger = LoggerFactory.getLogger("ImagePreviewActivity");

    @Extra("image")
    public String imageUrl;

    @ViewById(R.id.toolbar)
    public Toolbar toolbar;

    @ViewById(R.id.imageview)
    public ImageView imageView;

    @AfterExtras
    public void checkImageUrl() {
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
        }
    }

    @AfterViews
    public void setupViews() {
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new ImagePreviewNavListener(this));

        // asBitmap decodes a still bitmap, so an animated image shows only a single frame.
        GlideApp.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(imageView);
    }

    @Click(R.id.imageview)
    public void closePreview() {
        finish();
    }

    /**
     * Lets the listener classes in this package log under this activity's logger.
     */
    public static Logger getLogger() {
        return logger;
    }
}
