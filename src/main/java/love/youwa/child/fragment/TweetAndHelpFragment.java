/*
 * Community screen as a two-tab pager of post and help-request list fragments. Reselecting its
 * bottom tab forwards the event to the current page's fragment when it implements
 * OnTabReselectListener; a NullPointerException along the way is swallowed.
 */
package love.youwa.child.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import love.youwa.child.adapter.ViewPageFragmentAdapter;
import love.youwa.child.interf.OnTabReselectListener;
import love.youwa.child.react.fragment.TweetListFragment;

public class TweetAndHelpFragment extends BaseViewPagerFragment {
    public void onClick(View v) {}

    public void initView(View v) {}

    public void initData() {}

    @Override
    protected int getPageType() {
        return PAGE_TYPE_TWEET;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // Each title puts a full-width space between its two characters.
        adapter.addTab("分　享", "quan_tweet", TweetListFragment.class, null);
        adapter.addTab("求　助", "quan_help", HelpAllListFragment.class, null);
    }

    @Override
    protected void setScreenPageLimit() {
        // A limit of 2 covers the single other page, so neither tab is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(2);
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
