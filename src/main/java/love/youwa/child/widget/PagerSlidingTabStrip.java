/*
 * Shows one equal-width TextView tab per addTab call and keeps their selected state in step with a
 * ViewPager. setViewPager must come before addTab, since each tab's click handler and the first
 * selection both read viewPager. A tap calls setCurrentItem, the pager reports onPageSelected
 * back, and only the child whose index equals the page is marked selected.
 */
package love.youwa.child.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import love.youwa.child.R;

/**
 * The titles of a ViewPager's pages in a row: a tapped title selects its page, and the shown page's
 * title is the selected one.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
    }

    public void addTab(CharSequence title) {
        // The tab's page is fixed from the child count at add time, so the first tab is page 0,
        // the second page 1.
        final int position = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the row evenly; with three tabs each takes a third.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Marks the new tab at once if it is the pager's current page.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
