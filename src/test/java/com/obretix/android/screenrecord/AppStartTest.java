/*
 * Checks what application start-up sets up and how the splash screen handles the storage
 * permissions. Each test launches SplashActivity_ with a launcher intent and may grant storage
 * first. It then answers the permission request through deny and answerPermissions and inspects
 * the dialog or the next activity started. The rationale flag on the shadow decides which dialog
 * follows a denial. True gives the ask-again dialog; false gives the one that leads to the app's
 * permission settings.
 */
package com.obretix.android.screenrecord;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.TextView;

import com.app.android.recorder.api.ApiService;
import com.app.android.rpc.RpcManager;
import com.obretix.android.screenrecord.activity.MainActivity_;
import com.obretix.android.screenrecord.activity.SplashActivity_;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends AppTestBase {

    /**
     * Order matters, because assertArrayEquals compares this array with the requested one element
     * by element.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    /**
     * The flags go onto the launch intent, which lets a test pass FLAG_ACTIVITY_BROUGHT_TO_FRONT.
     */
    private static SplashActivity_ launch(int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(flags);
        return Robolectric.buildActivity(SplashActivity_.class, intent).setup().get();
    }

    /** Answers the splash's storage request with the given result for both permissions. */
    private static AlertDialog deny(SplashActivity_ splash, boolean mayAskAgain) {
        // The rationale flags are set first, so they are in place when the splash handles the
        // denial.
        for (String permission : STORAGE) {
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, mayAskAgain);
        }
        answerPermissions(splash, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        // Returns the dialog the splash opened in reply.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void appStartRunsEveryInitStep() throws Exception {
        // Robolectric has already created the manifest's application, so these checks read the
        // state its start-up left.
        assertSame(app(), AppApplication.getInstance());
        assertEquals("http://rpc.example/", RpcManager.rpc.retrofit.baseUrl().toString());
        assertTrue(RpcManager.rpc.service instanceof ApiService);
        // built with the project's subscriber index
        assertTrue(EventBus.getDefault().toString(), EventBus.getDefault().toString().contains("indexCount=1"));
        assertTrue(app().getDatabasePath("com_example_android_screenrecord").exists());
        // try-with-resources closes the cursor even when the assertion fails.
        try (Cursor tables = app().daoSession.getDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{"app_user"})) {
            assertTrue(tables.moveToFirst());
        }
        assertNotNull(app().getRecorderManager());
        assertTrue(Beta.canNotShowUpgradeActs.contains(SplashActivity_.class));
        assertEquals("umeng-app-key-unset", UMConfigure.appKey);
        assertEquals("local", UMConfigure.channel);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
    }

    @Test
    public void launcherShowsVersionAndAsksForStorage() {
        SplashActivity_ splash = launch(0);
        assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.tv_version_name)).getText().toString());
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void grantedStorageOpensMainOneSecondLater() {
        grant(STORAGE);
        SplashActivity_ splash = launch(0);
        // The main screen starts between 500 and 1100 ms of looper time: nothing has started at
        // 500, and it has started by 1100.
        idle(500);
        assertNull(nextStarted(splash));
        idle(600);
        assertEquals(MainActivity_.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedStorageAsksAgainOrQuits() {
        SplashActivity_ splash = launch(0);
        AlertDialog rationale = deny(splash, true);
        assertEquals("再次申请", rationale.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出App", rationale.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // A retry must carry a higher request code than the first request, so the first code is
        // recorded before the click.
        int firstCode = shadowOf(splash).getLastRequestedPermission().requestCode;
        click(rationale, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(splash).getLastRequestedPermission().requestCode > firstCode);
        // Drains every activity started after the retry; each must be a permission request, so
        // nothing else, such as the main screen, was opened.
        idle(2000);
        for (Intent started = nextStarted(splash); started != null; started = nextStarted(splash)) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        assertFalse(splash.isFinishing());

        // A fresh denial with the ask-again flag set brings the rationale dialog back, and its
        // negative button finishes the splash.
        click(deny(splash, true), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void neverAskAgainOffersTheSettingsPageOrQuits() {
        SplashActivity_ splash = launch(0);
        AlertDialog settings = deny(splash, false);
        assertEquals("去打开权限", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.intent.action.MANAGE_APP_PERMISSIONS", nextStarted(splash).getAction());
        assertFalse(splash.isFinishing());

        // A second splash is needed because the first one stays open after its settings button is
        // clicked.
        SplashActivity_ other = launch(0);
        click(deny(other, false), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void broughtToFrontFinishesAtOnce() {
        // An instance brought to the front is already finishing once setup returns.
        assertTrue(launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).isFinishing());
    }
}
