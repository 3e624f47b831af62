/*
 * Feeds a ViewPager from a list of page descriptions: addTab records the title, tag, class and
 * arguments and adds the title to the tab strip. instantiateItem makes a page's fragment from its
 * class only when the manager holds none under that tag. New fragments are gathered in one pending
 * transaction, which finishUpdate commits and runs at once, so their views exist when
 * isViewFromObject matches them.
 */
package love.youwa.child.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import love.youwa.child.widget.PagerSlidingTabStrip;

/**
 * The pages of a ViewPager as fragments, each made from its class when the pager first needs it,
 * with their titles in the tab strip.
 */
public class ViewPageFragmentAdapter extends PagerAdapter {
    private static class Tab {
        final String title;
        final String tag;
        final Class<?> clss;
        final Bundle args;

        Tab(String title, String tag, Class<?> clss, Bundle args) {
            this.title = title;
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final FragmentManager fragmentManager;
    private final PagerSlidingTabStrip tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Open only from the first new page of a pager update until finishUpdate, and null otherwise.
     */
    private FragmentTransaction transaction;

    public ViewPageFragmentAdapter(FragmentManager fragmentManager, PagerSlidingTabStrip tabStrip, ViewPager viewPager) {
        this.fragmentManager = fragmentManager;
        this.tabStrip = tabStrip;
        // The constructor attaches itself to the pager and the strip to the pager, so it must be
        // built before any addTab.
        viewPager.setAdapter(this);
        tabStrip.setViewPager(viewPager);
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        tabs.add(new Tab(title, tag, clss, args));
        tabStrip.addTab(title);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Tab tab = tabs.get(position);
        // The tag is the lookup key, so a fragment already in the manager is reused instead of
        // made again; each page therefore needs its own tag.
        Fragment fragment = fragmentManager.findFragmentByTag(tab.tag);
        if (fragment == null) {
            try {
                // The class needs a public no-argument constructor; any failure to build one is
                // rethrown as IllegalStateException naming the class.
                fragment = (Fragment) tab.clss.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the page " + tab.clss, e);
            }
            fragment.setArguments(tab.args);
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.add(container.getId(), fragment, tab.tag);
        }
        return fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss lets the pager update after the state was saved;
            // executePendingTransactions then attaches the new views right away.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
