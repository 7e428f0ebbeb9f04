/*
 * Base for the app's Robolectric tests. It has a before hook that narrows compat changes, an after
 * hook that resets process-wide state, and static helpers for the main looper, permissions,
 * dialogs and started activities. Looper time advances only through idle, so helpers that trigger
 * main-thread work end by idling. answerPermissions and answerCapture replay, as activity results,
 * what the system would send back, so a test follows the app's own result handling.
 */
package com.obretix.android.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.camera.floatwindow.FloatWindowManager;
import app.util.AppHelper;

import com.obretix.android.screenrecord.activity.ApplyMediaProjectionActivity_;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test gets the app as the launcher starts it (Robolectric creates AppApplication from the
 * manifest). Process-wide singletons outlive a Robolectric test, so they are cleared after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final long MEDIA_PROJECTION_REQUIRES_CALLBACK = 269849258L;

    /**
     * Robolectric turns on every compat change whatever the app targets. The app targets 28,
     * where MediaProjection does not yet require a registered callback (enabled since 34).
     */
    @Before
    public void compatChangesOfTheTargetSdk() {
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != MEDIA_PROJECTION_REQUIRES_CALLBACK;
            }
        });
    }

    @After
    public void clearProcessState() {
        // Removes the delegate so that the next test's @Before installs it again.
        Compatibility.clearBehaviorChangeDelegate();
        // Nulls EventBus's default instance by reflection, so the next getDefault builds a fresh
        // bus without the previous test's subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        FloatWindowManager.instance = null;
        AppHelper.versionName = "";
        // MobclickAgent's event and page records build up across tests unless they are cleared
        // here.
        MobclickAgent.events.clear();
        MobclickAgent.pageStarts.clear();
        MobclickAgent.pageEnds.clear();
    }

    public static AppApplication app() {
        return (AppApplication) RuntimeEnvironment.getApplication();
    }

    /** A flag of the app's "screenrecord" preferences. */
    public static boolean pref(String key) {
        // Reads false for a key that was never written.
        return app().getSharedPreferences("screenrecord", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setPref(String key, boolean value) {
        // commit writes synchronously, so a following read sees the value at once.
        app().getSharedPreferences("screenrecord", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The drawable resource an ImageView shows. */
    public static int icon(View root, int id) {
        // Resolved through the drawable's shadow, which records the resource id the drawable was
        // created from.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    public static void idle(long millis) {
        // Moves the main looper forward by the given time and runs every task due within it;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits, in real time, for work of other threads or timed by the wall clock (Glide loads,
     * the screenshot saver, the float window's anchoring), running the main looper meanwhile.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 300 rounds of a 20 ms sleep plus 20 ms of looper time, about 6 s of each,
        // before the final assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks a dialog button; the dialog handles it on the main looper. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // idle(0) runs that handling before the caller checks its effects.
        idle(0);
    }

    /** Answers the activity's latest permission request the way the system does. */
    public static void answerPermissions(Activity activity, int... results) {
        ShadowActivity shadow = shadowOf(activity);
        // The results must be in the same order as these names; AppStartTest passes one result per
        // storage permission.
        String[] permissions = shadow.getLastRequestedPermission().requestedPermissions;
        ShadowActivity.IntentForResult asked;
        // Skips earlier start-for-result requests until it reaches the permission request intent.
        // If none is left, asked is null and the loop throws NullPointerException.
        do {
            asked = shadow.getNextStartedActivityForResult();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction()));
        // RESULT_OK with both extras is the form of the system's reply to a permission request.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle(0);
    }

    public static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    public static Intent nextStarted() {
        // Removes and returns the oldest start recorded on the application, or null when none
        // remain.
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Opens the screen-capture consent screen that the app started (ApplyMediaProjectionActivity_)
     * and answers it: a granted projection, or refused when projection is null. With
     * supported=false the device has no consent screen.
     */
    public static ApplyMediaProjectionActivity_ answerCapture(Intent started, TestProjection projection, boolean supported) {
        MediaProjectionManager manager = (MediaProjectionManager) app().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (supported) {
            // Registers the consent activity so that the capture intent resolves; without it the
            // device appears to have no consent screen.
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(manager.createScreenCaptureIntent().getComponent());
        }
        ApplyMediaProjectionActivity_ apply = Robolectric.buildActivity(ApplyMediaProjectionActivity_.class, started).setup().get();
        if (supported) {
            ShadowActivity.IntentForResult consent = shadowOf(apply).getNextStartedActivityForResult();
            assertEquals(1000, consent.requestCode);
            // A refusal is RESULT_CANCELED with no data; a grant passes the data returned by
            // projection.grant().
            shadowOf(apply).receiveResult(consent.intent, projection != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    projection != null ? projection.grant() : null);
        }
        return apply;
    }

    public static Intent nextStarted(Activity activity) {
        // Like nextStarted(), but for starts made from this activity; each call removes one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
