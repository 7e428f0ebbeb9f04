/*
 * Screen-recording page. Two buttons start or stop recording through the shared RecorderManager,
 * using orientation 0 for landscape and 1 for portrait. Three switches (float window, camera live,
 * audio) are saved to the "screenrecord" SharedPreferences. Each toggle posts an EventTag with tag
 * 2. This page skips tag-2 events and reloads on any other tag, while SettingFragment, which
 * shares the camera-live and audio keys, skips only tag 1. Record state is redrawn on resume and
 * on each RecordStatusEvent, and a one-second UI loop updates the elapsed-time label. initialize
 * must run before any click or event handler, since they all use preferences and recordController.
 */
package app.screenrecord.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.camera.floatwindow.FloatWindowManager;
import app.events.EventTag;
import app.events.RecordStatusEvent;
import app.permission.BasePermissionFragment;
import app.permission.RecorderManager;
import app.util.RomHelper;
import app.util.SystemHelper;

import com.obretix.android.screenrecord.AppApplication;
import com.obretix.android.screenrecord.R;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * 视频录制.
 */
@EFragment(R.layout.fragment_record)
public class RecordFragment extends BasePermissionFragment {

    public static final Logger LOG = LoggerFactory.getLogger(RecordFragment.class.getSimpleName());

    @ViewById(R.id.img_horizontal_record)
    public ImageView horImgVideo;

    @ViewById(R.id.img_horizontal_record_stop)
    public ImageView horImgVideoStop;

    @ViewById(R.id.img_horizontal_record_time)
    public TextView horVideoTime;

    @ViewById(R.id.tv_horizontal_record)
    public TextView horVideoTip;

    @ViewById(R.id.img_vertical_record)
    public ImageView verImgVideo;

    @ViewById(R.id.img_vertical_record_stop)
    public ImageView verImgVideoStop;

    @ViewById(R.id.img_vertical_record_time)
    public TextView verVideoTime;

    @ViewById(R.id.tv_vertical_record)
    public TextView verVideoTip;

    @ViewById(R.id.tv_open_float_window)
    public TextView floatWindowTip;

    @ViewById(R.id.img_open_float_window)
    public ImageView floatWindowImg;

    @ViewById(R.id.tv_open_camera_live)
    public TextView cameraLiveTip;

    @ViewById(R.id.img_open_camera_live)
    public ImageView cameraLiveImg;

    @ViewById(R.id.tv_open_audio)
    public TextView audioTip;

    @ViewById(R.id.img_open_audio)
    public ImageView audioImg;

    /**
     * Null until initialize opens it. Every toggle writes here and loadSettings reads here.
     */
    public SharedPreferences preferences;

    /**
     * The three flags mirror the preference keys, and a missing key reads as false. Each click
     * handler flips its flag before saving it.
     */
    public boolean enabledFloatWindow = false;

    public boolean enabledCameraLive = false;

    public boolean enabledAudio = false;

    /**
     * Shared recorder taken from AppApplication in initialize. This page only queries it and asks
     * it to start or stop.
     */
    public RecorderManager recordController;

    // 录制方向: 0 为横屏, 1 为竖屏
    @Click(R.id.layout_horizontal_record)
    public void clickHorizontalRecord() {
        // When a landscape recording runs, this stops it. When a portrait recording runs, it only
        // shows a toast. When idle, it requests a landscape start and shrinks the float window.
        MobclickAgent.onEvent(getContext(), "LP0202002");
        if (recordController.isRecording()) {
            if (recordController.getOrientation() == 0) {
                recordController.stopRecorder();
            } else {
                Toast.makeText(getContext(), R.string.tips_is_recording, Toast.LENGTH_SHORT).show();
            }
        } else {
            recordController.requestStartRecord(0);
            FloatWindowManager.getInstance().switchToSmallWindow();
            // The label changes before the recorder reports anything. refreshRecordStatus later
            // rewrites it from isRecording and getOrientation on the next RecordStatusEvent or
            // resume.
            horVideoTip.setText(R.string.record_recording);
        }
    }

    @Click(R.id.layout_vertical_record)
    public void clickVerticalRecord() {
        // Mirror of clickHorizontalRecord for orientation 1. A portrait tap stops only a portrait
        // recording and only toasts during a landscape one.
        MobclickAgent.onEvent(getContext(), "LP0201002");
        if (recordController.isRecording()) {
            if (recordController.getOrientation() == 1) {
                recordController.stopRecorder();
            } else {
                Toast.makeText(getContext(), R.string.tips_is_recording, Toast.LENGTH_SHORT).show();
            }
        } else {
            recordController.requestStartRecord(1);
            FloatWindowManager.getInstance().switchToSmallWindow();
            verVideoTip.setText(R.string.record_recording);
        }
    }

    @AfterInject
    public void initialize() {
        // This must come before loadSettings, which reads from preferences. The file name and keys
        // match SettingFragment, so both pages share one store.
        preferences = getContext().getSharedPreferences("screenrecord", Context.MODE_PRIVATE);
        loadSettings();
        recordController = AppApplication.getInstance().getRecorderManager();
        // Starts the timer loop. Because of the one-second delay on refreshTimeLoop, its first run
        // happens about a second after this call.
        refreshTimeLoop();
    }

    @AfterViews
    public void onViewsReady() {
        // Switch drawing waits for views because refreshSwitches writes to the @ViewById fields,
        // which are not yet bound when initialize runs.
        refreshSwitches();
    }

    public final void loadSettings() {
        enabledFloatWindow = preferences.getBoolean("key_open_float_window", false);
        enabledCameraLive = preferences.getBoolean("key_open_camera_live", false);
        enabledAudio = preferences.getBoolean("key_open_audio", false);
    }

    /**
     * Applies enabledFloatWindow. When enabled, the window is shown if permission is already
     * granted; otherwise the permission page is opened. When disabled, all windows are hidden.
     * This runs on every resume, so coming back from the permission page checks again and shows
     * the window if it is now allowed.
     */
    public final void syncFloatWindow() {
        RomHelper romHelper = SystemHelper.getInstance();
        if (enabledFloatWindow) {
            if (romHelper.checkFloatWindowPermission(getContext())) {
                FloatWindowManager.getInstance().showFloatWindow(getContext());
            } else {
                romHelper.gotoFloatWindowPermissionPage(getContext());
            }
        } else {
            FloatWindowManager.getInstance().hideAllWindows();
        }
    }

    /**
     * Each switch gets matching text, icon and enabled state from its flag. For example,
     * enabledAudio false gives checkbox_close text, the close icon, and a disabled audioTip.
     */
    public final void refreshSwitches() {
        if (enabledFloatWindow) {
            floatWindowTip.setText(R.string.checkbox_open);
            floatWindowImg.setImageResource(R.drawable.icon_checkbox_open);
        } else {
            floatWindowTip.setText(R.string.checkbox_close);
            floatWindowImg.setImageResource(R.drawable.icon_checkbox_close);
        }
        floatWindowTip.setEnabled(enabledFloatWindow);

        if (enabledCameraLive) {
            cameraLiveTip.setText(R.string.checkbox_open);
            cameraLiveImg.setImageResource(R.drawable.icon_checkbox_open);
        } else {
            cameraLiveTip.setText(R.string.checkbox_close);
            cameraLiveImg.setImageResource(R.drawable.icon_checkbox_close);
        }
        cameraLiveTip.setEnabled(enabledCameraLive);

        if (enabledAudio) {
            audioTip.setText(R.string.checkbox_open);
            audioImg.setImageResource(R.drawable.icon_checkbox_open);
        } else {
            audioTip.setText(R.string.checkbox_close);
            audioImg.setImageResource(R.drawable.icon_checkbox_close);
        }
        audioTip.setEnabled(enabledAudio);
    }

    /**
     * Only the button for the active orientation shows the stop icon and elapsed time, and the
     * other button goes back to its idle label. When idle, or when recording with an orientation
     * other than 0 or 1, control falls through and both buttons are reset.
     */
    public final void refreshRecordStatus() {
        if (recordController.isRecording()) {
            if (recordController.getOrientation() == 0) {
                horVideoTip.setText(R.string.record_recording);
                horImgVideo.setVisibility(View.GONE);
                horImgVideoStop.setVisibility(View.VISIBLE);
                horVideoTime.setText(recordController.getDurationText());
                horVideoTime.setVisibility(View.VISIBLE);

                verVideoTip.setText(R.string.record_by_vertical);
                verImgVideo.setVisibility(View.VISIBLE);
                verImgVideoStop.setVisibility(View.GONE);
                verVideoTime.setVisibility(View.GONE);
                // Returning here skips the idle reset below, which would otherwise undo the
                // recording layout.
                return;
            } else if (recordController.getOrientation() == 1) {
                horVideoTip.setText(R.string.record_by_horizontal);
                horImgVideo.setVisibility(View.VISIBLE);
                horImgVideoStop.setVisibility(View.GONE);
                horVideoTime.setVisibility(View.GONE);

                verVideoTip.setText(R.string.record_recording);
                verImgVideo.setVisibility(View.GONE);
                verImgVideoStop.setVisibility(View.VISIBLE);
                verVideoTime.setText(recordController.getDurationText());
                verVideoTime.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Shared idle layout: start icon and idle text on both buttons, time labels hidden.
        verVideoTip.setText(R.string.record_by_vertical);
        verImgVideo.setVisibility(View.VISIBLE);
        verImgVideoStop.setVisibility(View.GONE);
        verVideoTime.setVisibility(View.GONE);

        horVideoTip.setText(R.string.record_by_horizontal);
        horImgVideo.setVisibility(View.VISIBLE);
        horImgVideoStop.setVisibility(View.GONE);
        horVideoTime.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives events for its
        // whole lifetime, not just while resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppSettingChangeEvent(EventTag event) {
        // 忽略本页面自己发出的设置变更 (tag 2)
        if (event.getTag() == 2) {
            return;
        }
        // Another page changed a setting. All three keys are reread from preferences rather than
        // only the one named in the event, and then the switches are redrawn.
        LOG.info("onEventAppSettingChangeEvent, event:{}", event);
        loadSettings();
        refreshSwitches();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecordStatusEvent(RecordStatusEvent recordStatusEvent) {
        LOG.info("onEventRecordStatusEvent");
        // Any RecordStatusEvent triggers a full redraw of both record buttons from the recorder's
        // current state.
        refreshRecordStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume re-applies the float-window choice and redraws record state, catching changes
        // made while this page was hidden.
        syncFloatWindow();
        refreshRecordStatus();
    }

    @UiThread(delay = 1000)
    public void refreshTimeLoop() {
        // When canContinue is false, the loop returns without scheduling itself again, so it stops
        // for good.
        if (!canContinue()) {
            return;
        }
        // Only labels that refreshRecordStatus has made visible are updated. The hidden label
        // keeps whatever text it last had.
        if (recordController.isRecording()) {
            if (horVideoTime.getVisibility() == View.VISIBLE) {
                horVideoTime.setText(recordController.getDurationText());
            }
            if (verVideoTime.getVisibility() == View.VISIBLE) {
                verVideoTime.setText(recordController.getDurationText());
            }
        }
        // This call goes through the @UiThread(delay = 1000) wrapper, so it reschedules about a
        // second later instead of recursing immediately.
        refreshTimeLoop();
    }

    @Click(R.id.layout_switch_float_window)
    public void clickFloatWindow() {
        // Flip the flag, save it with commit so the write finishes before the event goes out,
        // broadcast with tag 2, then redraw.
        enabledFloatWindow = !enabledFloatWindow;
        preferences.edit().putBoolean("key_open_float_window", enabledFloatWindow).commit();
        // Tag 2 lets this page ignore its own change, while SettingFragment, which skips only tag
        // 1, reloads.
        EventBus.getDefault().post(new EventTag(2, "key_open_float_window"));
        refreshSwitches();
        // Syncing right away means switching on immediately shows the window or opens the
        // permission page, without waiting for a resume.
        syncFloatWindow();

        // The analytics event is chosen by the new value of the flag, after the toggle.
        if (enabledFloatWindow) {
            MobclickAgent.onEvent(getContext(), "LP0203003");
        } else {
            MobclickAgent.onEvent(getContext(), "LP0203004");
        }
    }

    @Click(R.id.layout_switch_camera_live)
    public void clickCameraLive() {
        // Same toggle, save, broadcast and redraw sequence as clickFloatWindow, but there is no
        // window to sync.
        enabledCameraLive = !enabledCameraLive;
        preferences.edit().putBoolean("key_open_camera_live", enabledCameraLive).commit();
        EventBus.getDefault().post(new EventTag(2, "key_open_camera_live"));
        refreshSwitches();

        if (enabledCameraLive) {
            MobclickAgent.onEvent(getContext(), "LP0202003");
        } else {
            MobclickAgent.onEvent(getContext(), "LP0202004");
        }
    }

    @Click(R.id.layout_switch_record_audio)
    public void clickAudio() {
        // Same toggle, save, broadcast and redraw sequence as clickCameraLive, applied to the
        // audio key.
        enabledAudio = !enabledAudio;
        preferences.edit().putBoolean("key_open_audio", enabledAudio).commit();
        EventBus.getDefault().post(new EventTag(2, "key_open_audio"));
        refreshSwitches();

        if (enabledAudio) {
            MobclickAgent.onEvent(getContext(), "LP0201003");
        } else {
            MobclickAgent.onEvent(getContext(), "LP0201004");
        }
    }

}
