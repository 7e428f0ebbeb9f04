/*
 * Exercises the settings page of MainActivity_ and the About screen it opens. Switches are tapped,
 * or reloaded through EventBus tags. The permission check is walked through its dialogs: overlay
 * first, then the four runtime permissions, then the rationale dialog or the settings dialog,
 * depending on what the package manager reports. The update check and the About links are checked
 * by the intents they start and by the activity staying open.
 */
package com.obretix.android.screenrecord;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.events.EventTag;
import app.util.AppHelper;

import com.obretix.android.screenrecord.activity.AboutActivity_;
import com.obretix.android.screenrecord.activity.MainActivity_;
import com.obretix.android.screenrecord.activity.WebViewActivity_;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class SettingsTabTest extends AppTestBase {

    /**
     * Order matters: answerPermissions takes one result per entry in this order, so (g, g, d, g)
     * denies RECORD_AUDIO and (g, g, g, d) denies CAMERA.
     */
    private static final String[] ALL = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA};

    /**
     * Builds the activity through its full setup and moves the pager to index 2 before any
     * settings view is clicked.
     */
    private static MainActivity_ main() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        return main;
    }

    @Test
    public void switchesFlipStoreTellTheRecordTabAndReloadOtherTags() {
        MainActivity_ main = main();
        View settings = main.settingFragment.getView();
        View record = main.recordFragment.getView();

        // One tap turns the camera-live switch on, stores key_open_camera_live as true, and
        // updates both its icon and the record tab's label.
        settings.findViewById(R.id.layout_open_camera_live).performClick();
        assertTrue(pref("key_open_camera_live"));
        assertEquals(R.drawable.icon_checkbox_open, icon(settings, R.id.img_open_camera_live));
        assertEquals("已开启", ((TextView) record.findViewById(R.id.tv_open_camera_live)).getText().toString());

        // its own tag is ignored; the big float window's (999) is reloaded
        setPref("key_open_audio", true);
        // The stored value now differs from the icon, so only a reload can change the icon; after
        // tag 1 it is still closed.
        EventBus.getDefault().post(new EventTag(1, "key_open_audio"));
        assertEquals(R.drawable.icon_checkbox_close, icon(settings, R.id.img_open_audio));
        EventBus.getDefault().post(new EventTag(999, "key_open_audio"));
        assertEquals(R.drawable.icon_checkbox_open, icon(settings, R.id.img_open_audio));
    }

    @Test
    public void checkPermissionsAsksForOverlayFirstThenTheRuntimePermissions() {
        MainActivity_ main = main();
        View check = main.settingFragment.getView().findViewById(R.id.layout_check_permissions);

        // Overlay permission is not granted yet, so the first tap shows the overlay dialog. Its
        // negative button only closes it, and on a second tap the positive button opens the system
        // overlay settings.
        check.performClick();
        AlertDialog overlay = latestDialog();
        click(overlay, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(overlay.isShowing());
        check.performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());

        // With overlays allowed, the tap goes straight to the storage explanation dialog, whose
        // positive button requests all four permissions at once.
        ShadowSettings.setCanDrawOverlays(true);
        check.performClick();
        AlertDialog ask = latestDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("需开启磁盘读写权限"));
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(ALL, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // denied, may ask again: the rationale dialog asks again
        for (String permission : ALL) {
            // A rationale is reported for every permission, so a denial leads to the ask-again
            // dialog rather than the settings one.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        int d = PackageManager.PERMISSION_DENIED;
        int g = PackageManager.PERMISSION_GRANTED;
        answerPermissions(main, g, g, d, g);
        AlertDialog rationale = latestDialog();
        assertEquals("因为您拒绝了App的权限申请,是否再次申请？", shadowOf(rationale).getMessage().toString());
        // Only the denied permission is asked again.
        click(rationale, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // denied for good: the settings dialog opens the permission page
        check.performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Set after the request and before the answer, so the check is made when the results
        // arrive. CAMERA denied without a rationale gives the settings dialog.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        answerPermissions(main, g, g, g, d);
        AlertDialog settings = latestDialog();
        assertEquals("因为您有勾选不再提示,请到系统设置里边去打开权限。", shadowOf(settings).getMessage().toString());
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.intent.action.MANAGE_APP_PERMISSIONS", nextStarted(main).getAction());

        check.performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        answerPermissions(main, g, g, g, g);
        assertEquals("您已经开启所有权限", ShadowToast.getTextOfLatestToast());

        // Reset so that the identical toast from the previous round cannot pass the next
        // assertion. With everything granted, a tap shows the toast at once, with no dialog.
        ShadowToast.reset();
        grant(ALL);
        check.performClick();
        assertEquals("您已经开启所有权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateAsksBuglyAndTheAppKeepsRunning() {
        MainActivity_ main = main();
        main.settingFragment.getView().findViewById(R.id.layout_check_update).performClick();
        idle(5000);
        assertTrue(MobclickAgent.events.contains("LP0302002"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheBundledPages() {
        MainActivity_ main = main();
        main.settingFragment.getView().findViewById(R.id.layout_about).performClick();
        Intent started = nextStarted(main);
        assertEquals(AboutActivity_.class.getName(), started.getComponent().getClassName());

        AppHelper.versionName = "2.5.1.77";
        AboutActivity_ about = Robolectric.buildActivity(AboutActivity_.class, started).setup().get();
        assertEquals("2.5.1", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

        about.findViewById(R.id.layout_terms_of_service).performClick();
        Intent terms = nextStarted(about);
        assertEquals(WebViewActivity_.class.getName(), terms.getComponent().getClassName());
        // Both pages are bundled assets, handed to WebViewActivity_ in the url extra.
        assertEquals("file:///android_asset/terms_of_service.html", terms.getStringExtra("url"));
        about.findViewById(R.id.layout_privacy_policy).performClick();
        assertEquals("file:///android_asset/privacy_policy.html", nextStarted(about).getStringExtra("url"));

        // The About screen has its own update entry, and it too leaves the screen open.
        about.findViewById(R.id.layout_check_update).performClick();
        idle(5000);
        assertFalse(about.isFinishing());
    }
}
