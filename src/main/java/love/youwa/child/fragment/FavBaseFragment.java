/*
 * Favourites screen as a tab pager over four list fragments, with no click, view or data work of
 * its own. When its bottom tab is tapped again, onTabReselect passes the event on to the fragment
 * of the current page, only if that fragment implements OnTabReselectListener.
 */
package love.youwa.child.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import love.youwa.child.adapter.ViewPageFragmentAdapter;
import love.youwa.child.interf.OnTabReselectListener;

public class FavBaseFragment extends BaseViewPagerFragment {
    public void onClick(View v) {}

    public void initView(View v) {}

    public void initData() {}

    @Override
    protected int getPageType() {
        return PAGE_TYPE_COMMON;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        adapter.addTab("分享", "fav_tweet", FavTweetListFragment.class, null);
        adapter.addTab("出去玩", "fav_play_travel", FavTravelListFragment.class, null);
        adapter.addTab("附近聚会", "fav_play_party", FavPartyListFragment.class, null);
        adapter.addTab("教育培训", "fav_teach_info", FavTeachListFragment.class, null);
    }

    @Override
    protected void setScreenPageLimit() {
        // A limit of 4 is more than the three other pages, so no tab's fragment is torn down while
        // swiping.
        mViewPager.setOffscreenPageLimit(4);
    }

    public void onTabReselect() {
        try {
            int currentIndex = mViewPager.getCurrentItem();
            Fragment currentFragment = (Fragment) mTabsAdapter.instantiateItem(mViewPager, currentIndex);
            if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
                OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
                listener.onTabReselect();
            }
        } catch (NullPointerException ignored) {}
    }
}
