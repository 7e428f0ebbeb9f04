/*
 * Hosts the three main pages in a ViewPager linked to a TabLayout, and tracks which page is open
 * for page analytics. After injection it reads the float-window flag from the screenrecord
 * preferences and shows the floating window when the flag is set. After the views are bound it
 * installs MainPagerAdapter and the listeners, then opens the middle page. The currentPage field
 * is shared with MainPageChangeListener, which ends the old page and starts the new one on each
 * selection. onStop and onRestart end and restart that page around the activity being hidden.
 */
package app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.permission.BasePermissionActivity;
import app.camera.floatwindow.FloatWindowManager;
import app.screenrecord.ui.MediaListFragment;
import app.screenrecord.ui.RecordFragment;
import app.screenrecord.ui.SettingFragment;

import com.google.android.material.tabs.TabLayout;
import com.obretix.android.screenrecord.R;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_main)
public class MainActivity extends BasePermissionActivity {
    public static final Logger logger = LoggerFactory.getLogger("MainActivity");

    @ViewById(R.id.viewpager)
    public ViewPager viewPager;
    @ViewById(R.id.tablayout)
    public TabLayout tabLayout;

    public FragmentStatePagerAdapter pagerAdapter;
    /**
     * Built lazily by MainPagerAdapter.getItem and cached here; null until the adapter first
     * requests it.
     */
    public MediaListFragment mediaListFragment;
    public RecordFragment recordFragment;
    public SettingFragment settingFragment;


    public SharedPreferences preferences;

    /**
     * Page whose Umeng timing is currently open. Null or empty means none is open, so a second
     * onPageEnd is never sent for one start.
     */
    public String currentPage;

    public boolean floatWindowEnabled = false;


    @AfterInject
    public void initPreferences() {
        // Same preferences file that ShowDialogActivity opens; the float flag defaults to false
        // when the key is absent.
        preferences = getSharedPreferences("screenrecord", Context.MODE_PRIVATE);
        floatWindowEnabled = preferences.getBoolean("key_open_float_window", false);

        if (floatWindowEnabled) {
            FloatWindowManager.getInstance().showFloatWindow(this);
        }
    }

    @AfterViews
    public void setupViewPager() {
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // The analytics listener must be registered before setCurrentItem below. Moving from the
        // initial item 0 to item 1 dispatches onPageSelected(1), which records and starts
        // RecordFragment as the first tracked page.
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the page started by MainPageChangeListener and clears the name, so onRestart can
        // start it again.
        if (!TextUtils.isEmpty(currentPage)) {
            MobclickAgent.onPageEnd(currentPage);
            currentPage = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from onStop, the visible page is tracked again.
        new MainPageChangeListener(this).onPageSelected(viewPager.getCurrentItem());
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Static accessors used by MainPagerAdapter and MainPageChangeListener; each setter returns
     * the value it stored.
     */
    public static MediaListFragment getMediaListFragment(MainActivity activity) {
        return activity.mediaListFragment;
    }

    public static MediaListFragment setMediaListFragment(MainActivity activity, MediaListFragment mediaListFragment) {
        activity.mediaListFragment = mediaListFragment;
        return activity.mediaListFragment;
    }

    public static String setCurrentPage(MainActivity activity, String currentPage) {
        activity.currentPage = currentPage;
        return activity.currentPage;
    }

    public static RecordFragment setRecordFragment(MainActivity activity, RecordFragment recordFragment) {
        activity.recordFragment = recordFragment;
        return activity.recordFragment;
    }

    public static RecordFragment getRecordFragment(MainActivity activity) {
        return activity.recordFragment;
    }

    public static SettingFragment setSettingFragment(MainActivity activity, SettingFragment settingFragment) {
        activity.settingFragment = settingFragment;
        return activity.settingFragment;
    }

    public static SettingFragment getSettingFragment(MainActivity activity) {
        return activity.settingFragment;
    }

    public static String getCurrentPage(MainActivity activity) {
        return activity.currentPage;
    }

}
