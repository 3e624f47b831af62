/*
 * Two-tab ViewPager page of type PAGE_TYPE_COMMON, so the base class neither sets its right button
 * text nor acts on its clicks. Reselecting the tab forwards to the current child fragment when
 * that fragment implements OnTabReselectListener.
 */
package love.youwa.child.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import love.youwa.child.adapter.ViewPageFragmentAdapter;
import love.youwa.child.interf.OnTabReselectListener;

/**
 * 求助首页fragment
 */
public class BaseHelpFragment extends BaseViewPagerFragment {

    @Override
    protected int getPageType() {
        return PAGE_TYPE_COMMON;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter mTabsAdapter) {
        mTabsAdapter.addTab("大　厅", "help_all_list", HelpAllListFragment.class, null);
        mTabsAdapter.addTab("我的求助", "help_me_list", HelpMyListFragment.class, null);
    }

    @Override
    protected void setScreenPageLimit() {
        // With two tabs, a limit of 3 keeps both pages alive once they are created.
        mViewPager.setOffscreenPageLimit(3);
    }


    public void onClick(View view) {

    }

    public void initView(View rootView) {

    }

    public void initData() {

    }

    public void onTabReselect() {
        // A NullPointerException, for example before the pager exists, is caught so a reselect
        // simply has no effect.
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
