package app.activity;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;

/**
 * Keeps analytics page tracking in step with the selected tab. It ends the previous page, then
 * starts the new one.
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Ends the page that is still open, if any. onStop may already have ended and cleared it.
        if (!TextUtils.isEmpty(MainActivity.getCurrentPage(this.activity))) {
            MobclickAgent.onPageEnd(MainActivity.getCurrentPage(this.activity));
            MainActivity.setCurrentPage(this.activity, null);
        }

        // The stored name is reused for onPageEnd, so every start is paired with an end of the
        // same string.
        if (position == 0) {
            MainActivity.setCurrentPage(this.activity, "MediaListFragment");
        } else if (position == 1) {
            MainActivity.setCurrentPage(this.activity, "RecordFragment");
        } else if (position == 2) {
            MainActivity.setCurrentPage(this.activity, "SettingFragment");
        }

        MobclickAgent.onPageStart(MainActivity.getCurrentPage(this.activity));
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position               Position index of the first page currently being displayed.
     *                               Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset         Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels   Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
