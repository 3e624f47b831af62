/*
 * Three-tab ViewPager page of type PAGE_TYPE_COMMON. Unlike its sibling pages it declares
 * OnTabReselectListener, so a parent can reach it through that interface. onTabReselect then
 * passes the event on to whichever tab fragment is current, if that fragment also implements the
 * interface.
 */
package love.youwa.child.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import love.youwa.child.adapter.ViewPageFragmentAdapter;
import love.youwa.child.interf.OnTabReselectListener;

/**
 * 友娃首页展示的fragment
 */
public class BaseHomeFragment extends BaseViewPagerFragment implements OnTabReselectListener{

    @Override
    protected int getPageType() {
        return PAGE_TYPE_COMMON;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter mTabsAdapter) {
        mTabsAdapter.addTab("最　新", "tweet_new", MainHomeFragment.class, null);
        mTabsAdapter.addTab("关　注", "tweet_friend", TweetWatchListFragment.class, null);
        mTabsAdapter.addTab("精　华", "tweet_city", TweetCityListFragment.class, null);
    }

    @Override
    protected void setScreenPageLimit() {
        // The limit of 3 covers all three tabs, so none of them is destroyed when swiping between
        // them.
        mViewPager.setOffscreenPageLimit(3);
    }


    public void onClick(View view) {

    }

    public void initView(View rootView) {

    }

    public void initData() {

    }

    @Override
    public void onTabReselect() {
        // If the pager or adapter is still null, the NullPointerException is caught and the
        // reselect is dropped without effect.
        try {
            int index = mViewPager.getCurrentItem();
            Fragment f = (Fragment) mTabsAdapter.instantiateItem(mViewPager, index);
            if (f != null && f instanceof OnTabReselectListener) {
                OnTabReselectListener tab = (OnTabReselectListener) f;
                tab.onTabReselect();
            }
        } catch (NullPointerException e) {
            // 子页面尚未创建时忽略
        }
    }
}
