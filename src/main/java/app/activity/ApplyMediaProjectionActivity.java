/*
 * Obtains screen-capture consent after injection and reports the outcome to the RecorderManager
 * held by AppApplication, together with the mode extra. initCapture builds the system capture
 * intent. It either stops at once when no activity can handle that intent, or starts it for a
 * result. onScreenCaptureResult then receives the user's answer. Each path calls
 * onProjectionResult once and then finishes, so the recorder callback is the single completion
 * signal for whoever launched this screen.
 */
package app.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.widget.Toast;

import com.obretix.android.screenrecord.AppApplication;
import com.obretix.android.screenrecord.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.permission.BasePermissionActivity;
import app.permission.RecorderManager;

/**
 * Short-lived screen. It asks for screen-capture consent, passes the outcome to RecorderManager,
 * then finishes.
 */
@EActivity(R.layout.activity_apply)
public class ApplyMediaProjectionActivity extends BasePermissionActivity {
    public static final Logger logger = LoggerFactory.getLogger("ApplyMediaProjectionActivity");

    /**
     * Defaults to -1 when no extra is given. It is passed to onProjectionResult unchanged.
     */
    @Extra("requestCode")
    public int mode = -1;

    public RecorderManager recorder;

    // 屏幕录制相关
    public MediaProjectionManager projectionManager;
    /**
     * Null until a RESULT_OK result is turned into a projection.
     */
    public MediaProjection mediaProjection;

    @AfterInject
    public void initCapture() {
        logger.info("initAfterInject");
        recorder = AppApplication.getInstance().getRecorderManager();

        projectionManager = (MediaProjectionManager) AppApplication.getInstance().getSystemService(MEDIA_PROJECTION_SERVICE);
        logger.info("requestStartRecord");
        // Starting this intent with no handler would throw ActivityNotFoundException, which is why
        // resolveActivity is checked first.
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        // 判断是否支持录屏功能
        if (getPackageManager().resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            showNotSupportedToast();
            // The recorder still learns the outcome, as on a refusal.
            recorder.onProjectionResult(null, mode);
            finish();
            return;
        }

        // Request code 1000 must match @OnActivityResult(1000) below.
        startActivityForResult(captureIntent, 1000);
    }

    @OnActivityResult(1000)
    public void onScreenCaptureResult(int resultCode, Intent data) {
        logger.info("resultForCreateScreenCapture");
        // Any other code, such as RESULT_CANCELED when the dialog is dismissed, is treated as a
        // refusal.
        if (resultCode == RESULT_OK) {
            // On refusal mediaProjection stays null, so onProjectionResult receives null in that
            // case.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            // The launcher of this activity sees the same OK or CANCELED outcome as the recorder.
            setResult(RESULT_OK);
        } else {
            // 用户拒绝屏幕录制权限请求时弹出Toast
            showRefusedToast();
            setResult(RESULT_CANCELED);
        }
        // Called on both branches, so the recorder always learns the outcome before the screen
        // closes.
        recorder.onProjectionResult(mediaProjection, mode);

        finish();
    }

    /**
     * 提示用户系统不支持
     */
    public final void showNotSupportedToast() {
        logger.info("showNotSupportScreenCapture");
        Toast.makeText(this, R.string.not_support_screen_record, Toast.LENGTH_SHORT).show();
    }

    /**
     * 用户禁止屏幕录制
     */
    public final void showRefusedToast() {
        logger.info("showStartScreenRecordRefused");
        Toast.makeText(this, R.string.start_screen_record_refused, Toast.LENGTH_SHORT).show();
    }
}
