/*
 * Supplies the three pages of MainActivity's pager. Positions 0, 1 and 2 map to the media list,
 * record and settings fragments, the same numbering MainPageChangeListener uses to name pages.
 */
package app.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.screenrecord.ui.MediaListFragment_;
import app.screenrecord.ui.RecordFragment_;
import app.screenrecord.ui.SettingFragment_;

import com.umeng.analytics.MobclickAgent;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at three; this must stay in step with the positions handled in getItem and named
        // in MainPageChangeListener.
        return 3;
    }

    /**
     * Builds each fragment once and caches it on the activity. The analytics event fires on every
     * call, and the pager calls this whenever it must create a page, so a page rebuilt after
     * leaving the off-screen window logs the event again.
     */
    @Override
    public Fragment getItem(int position) {
        MainActivity.getLogger().info("getItem:{}", position);
        if (position == 0) {
            if (MainActivity.getMediaListFragment(activity) == null) {
                MainActivity.setMediaListFragment(activity, MediaListFragment_.builder().build());
            }

            MobclickAgent.onEvent(activity, "LP0501002");
            return MainActivity.getMediaListFragment(activity);

        } else if (position == 1) {
            if (MainActivity.getRecordFragment(activity) == null) {
                MainActivity.setRecordFragment(activity, RecordFragment_.builder().build());
            }

            MobclickAgent.onEvent(activity, "LP0502002");
            return MainActivity.getRecordFragment(activity);

        } else if (position == 2) {
            if (MainActivity.getSettingFragment(activity) == null) {
                MainActivity.setSettingFragment(activity, SettingFragment_.builder().build());
            }

            MobclickAgent.onEvent(activity, "LP0503002");
            return MainActivity.getSettingFragment(activity);
        }

        // Returned only for positions outside 0 to 2, which getCount keeps the pager from
        // requesting.
        return null;
    }
}
