/*
 * Settings page with camera-live and audio switches, an update check, an about link and a
 * permission checker. The switches use the same "screenrecord" preferences and keys as
 * RecordFragment. Toggles post an EventTag with tag 1. This page skips tag-1 events and rereads
 * both keys on any other tag, which keeps it in step with RecordFragment. The permission check
 * runs in order: float-window permission first, then four runtime permissions. The runtime request
 * goes through a dialog whose confirm button triggers RequestPermissionsListener with a
 * PermissionCallbacks.
 */
package app.screenrecord.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import app.events.EventTag;
import app.permission.BasePermissionFragment;
import app.util.RomHelper;
import app.util.SystemHelper;

import com.obretix.android.screenrecord.R;
import com.obretix.android.screenrecord.activity.AboutActivity_;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面.
 */
@EFragment(R.layout.fragment_setting)
public class SettingFragment extends BasePermissionFragment {

    public static final Logger LOG = LoggerFactory.getLogger(SettingFragment.class.getSimpleName());

    @ViewById(R.id.img_open_camera_live)
    public ImageView settingsCameraLiveImage;

    @ViewById(R.id.img_open_audio)
    public ImageView settingsAudioImage;

    /**
     * Opened in initialize. Every toggle commits here before posting its event.
     */
    public SharedPreferences preferences;

    /**
     * Both flags default to false when the key is missing, matching RecordFragment.loadSettings.
     */
    public boolean enabledCameraLive = false;

    public boolean enabledAudio = false;

    @AfterInject
    public void initialize() {
        // Same file and keys as RecordFragment, so a change on either page is visible to the
        // other.
        preferences = getContext().getSharedPreferences("screenrecord", Context.MODE_PRIVATE);
        enabledCameraLive = preferences.getBoolean("key_open_camera_live", false);
        enabledAudio = preferences.getBoolean("key_open_audio", false);
    }

    @AfterViews
    public void onViewsReady() {
        // Switch icons are set only once views are bound, because refreshSwitches writes to
        // @ViewById fields.
        refreshSwitches();
    }

    /**
     * Only icons change here. Unlike RecordFragment, there is no text or enabled state to update.
     */
    public final void refreshSwitches() {
        if (enabledCameraLive) {
            settingsCameraLiveImage.setImageResource(R.drawable.icon_checkbox_open);
        } else {
            settingsCameraLiveImage.setImageResource(R.drawable.icon_checkbox_close);
        }
        if (enabledAudio) {
            settingsAudioImage.setImageResource(R.drawable.icon_checkbox_open);
        } else {
            settingsAudioImage.setImageResource(R.drawable.icon_checkbox_close);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppSettingChangeEvent(EventTag event) {
        // 忽略本页面自己发出的设置变更 (tag 1)
        if (event.getTag() == 1) {
            return;
        }
        LOG.info("onEventAppSettingChangeEvent, event:{}", event);
        // Both keys are reread from preferences, whatever key the event names.
        enabledCameraLive = preferences.getBoolean("key_open_camera_live", false);
        enabledAudio = preferences.getBoolean("key_open_audio", false);
        // Without a view the icons wait for the next one, which reads these flags.
        if (null != settingsCameraLiveImage && null != settingsAudioImage) {
            refreshSwitches();
        }
    }

    @Click(R.id.layout_open_audio)
    public void clickAudioSwitch() {
        enabledAudio = !enabledAudio;
        // commit writes synchronously, so RecordFragment's loadSettings reads the new value when
        // this event reaches it.
        preferences.edit().putBoolean("key_open_audio", enabledAudio).commit();
        EventBus.getDefault().post(new EventTag(1, "key_open_audio"));
        refreshSwitches();

        if (enabledAudio) {
            MobclickAgent.onEvent(getContext(), "LP0301004");
        } else {
            MobclickAgent.onEvent(getContext(), "LP0301003");
        }
    }

    /**
     * Same save, broadcast and redraw order as clickAudioSwitch, for the camera-live key.
     */
    @Click(R.id.layout_open_camera_live)
    public void clickCameraLiveSwitch() {
        enabledCameraLive = !enabledCameraLive;
        preferences.edit().putBoolean("key_open_camera_live", enabledCameraLive).commit();
        EventBus.getDefault().post(new EventTag(1, "key_open_camera_live"));
        refreshSwitches();

        if (enabledCameraLive) {
            MobclickAgent.onEvent(getContext(), "LP0302003");
        } else {
            MobclickAgent.onEvent(getContext(), "LP0302004");
        }
    }

    @Click(R.id.layout_check_update)
    public void clickUpgrade() {
        MobclickAgent.onEvent(getContext(), "LP0302002");
        Beta.checkUpgrade(true, false);
    }

    @Click(R.id.layout_about)
    public void clickAbout() {
        MobclickAgent.onEvent(getContext(), "LP0303002");
        AboutActivity_.intent(this).start();
    }

    @Click(R.id.layout_check_permissions)
    public void clickCheckPermissions() {
        MobclickAgent.onEvent(getContext(), "LP0301002");

        // All four runtime permissions are checked and requested as one set.
        String[] needPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

        RomHelper romHelper = SystemHelper.getInstance();
        // Float-window permission is checked first. If it is missing, only its dialog appears,
        // even when runtime permissions are also missing, so the user must tap again to reach the
        // runtime check.
        if (!romHelper.checkFloatWindowPermission(getContext())) {
            LOG.info("clickCheckPermissions, not FloatWindowPermission");
            new AlertDialog.Builder(getContext()).setTitle(R.string.dialog_tips_title).setCancelable(true)
                    .setMessage("需开启悬浮窗权限,请点击确定后,跳转到系统的去开启悬浮窗权限").setNegativeButton(R
                    .string.cancle, new FloatWindowCancelListener(this))
                    .setPositiveButton(R.string.sure, new OpenPermissionSettingsListener(this, romHelper))
                    .create().show();
        } else if (!hasPermissions(needPermission)) {
            LOG.info("clickCheckPermissions, has runtime Permissions not be granted");
            // This fragment acts both as the owner used for toasts and dialogs and as the
            // permission notifier passed to the base handler.
            PermissionCallbacks permissionCallbacks = new PermissionCallbacks(this, this);
            new AlertDialog.Builder(getContext()).setTitle(R.string.dialog_tips_title).setCancelable(true)
                    .setMessage("需开启磁盘读写权限、相机权限、音视频的录制权限,点击确定后,App将申请这些权限,请允许.").setNegativeButton(R
                    .string.cancle, new PermissionCancelListener(this)).setPositiveButton(R.string.sure,
                    new RequestPermissionsListener(this, permissionCallbacks, needPermission)).create().show();
        } else {
            // This toast appears only when both checks pass, and its text matches
            // PermissionCallbacks.onGranted.
            Toast.makeText(getContext(), "您已经开启所有权限", Toast.LENGTH_SHORT).show();
        }
    }

}
