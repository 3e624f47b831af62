/*
 * Two-tab ViewPager page of type PAGE_TYPE_ACTIVITY, which makes the base class show a share
 * button whose content depends on the current tab. Tab reselection is passed on to the visible
 * child fragment when that fragment implements OnTabReselectListener.
 */
package love.youwa.child.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import love.youwa.child.adapter.ViewPageFragmentAdapter;
import love.youwa.child.interf.OnTabReselectListener;

/**
 * 活动发现主页面
 */
public class BaseActiveFragment extends BaseViewPagerFragment {

    @Override
    protected int getPageType() {
        return PAGE_TYPE_ACTIVITY;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter mTabsAdapter) {
        // Tab order matters, because the base class share handler picks its text by index: 0 for
        // this tab and 1 for the next.
        mTabsAdapter.addTab("活　动", "play_active", PlayTravelListFragment.class, null);
        mTabsAdapter.addTab("游　戏", "play_game", PlayGameListFragment.class, null);
    }

    @Override
    protected void setScreenPageLimit() {
        // With only two tabs, a limit of 3 keeps both pages alive once they are created.
        mViewPager.setOffscreenPageLimit(3);
    }


    public void onClick(View view) {

    }

    public void initView(View rootView) {

    }

    public void initData() {

    }

    public void onTabReselect() {
        // If the pager or adapter is not set yet, the NullPointerException is swallowed and the
        // reselect does nothing.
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
