/*
 * Drives the main activity through Robolectric to check three things: its three-page layout, its
 * analytics page tracking and its start-up float window. Each test builds a fresh activity with
 * setup(), which runs create, start and resume. It then reads the pager, the tabs, the activity's
 * fragment fields, the logged page starts and ends, and the float window manager's state.
 */
package com.obretix.android.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import app.camera.floatwindow.FloatWindowManager;
import app.screenrecord.ui.MediaListFragment_;
import app.screenrecord.ui.RecordFragment_;
import app.screenrecord.ui.SettingFragment_;

import com.google.android.material.tabs.TabLayout;
import com.obretix.android.screenrecord.activity.MainActivity_;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

public class MainScreenTest extends AppTestBase {

    @Test
    public void opensOnRecordTabWithPagesAndTabsLinkedBothWays() {
        // The activity opens on pager index 1, the middle of three tabs, and that page is the
        // record fragment.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(main.recordFragment instanceof RecordFragment_);
        assertTrue(main.mediaListFragment instanceof MediaListFragment_);
        assertTrue(main.settingFragment instanceof SettingFragment_);

        // Selecting tab 2 must move the pager, and moving the pager to 0 must select tab 0, so
        // tabs and pages follow each other in both directions.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void pageTrackingEndsThePreviousPageBeforeStartingTheNext() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        // Setup already showed the record page, so its start is logged once. Moving to page 0 then
        // ends it and starts the media list page.
        assertEquals(Arrays.asList("RecordFragment"), MobclickAgent.pageStarts);
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(0);
        assertEquals(Arrays.asList("RecordFragment"), MobclickAgent.pageEnds);
        assertEquals(Arrays.asList("RecordFragment", "MediaListFragment"), MobclickAgent.pageStarts);

        // Stopping the activity ends the page still showing and clears currentPage, so a hidden
        // screen has no open page.
        controller.pause().stop();
        assertEquals(Arrays.asList("RecordFragment", "MediaListFragment"), MobclickAgent.pageEnds);
        assertNull(controller.get().currentPage);

        // back on the screen, the visible page is tracked again
        controller.restart().resume();
        // The page started again is the media list page left showing, not the default record page.
        assertEquals(Arrays.asList("RecordFragment", "MediaListFragment", "MediaListFragment"), MobclickAgent.pageStarts);
        assertEquals("MediaListFragment", controller.get().currentPage);
    }

    @Test
    public void smallFloatWindowShowsAtStartOnlyWhenSwitchedOnAndPermitted() {
        // With the pref on but overlay drawing not yet allowed, the first activity must show no
        // float window.
        setPref("key_open_float_window", true);
        Robolectric.buildActivity(MainActivity_.class).setup();
        assertFalse(FloatWindowManager.getInstance().isAnyFloatWindowShowing());

        // Once overlays are allowed, a second activity shows the window, and its small view is
        // actually added to the window manager's views.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity_.class).setup();
        FloatWindowManager manager = FloatWindowManager.getInstance();
        assertTrue(manager.isAnyFloatWindowShowing());
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(manager.smallView));
    }
}
