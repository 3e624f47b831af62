/*
 * Abstract base for tabbed screens. It inflates a layout with a tab strip, a ViewPager and two
 * header buttons, builds a ViewPageFragmentAdapter on the child fragment manager, and then lets
 * subclasses set the offscreen limit and add tabs, in that order. getPageType decides the right
 * button: PAGE_TYPE_TWEET shows a topic label and opens a web view activity, PAGE_TYPE_ACTIVITY
 * shows a share label and shares content chosen by the current tab, and PAGE_TYPE_COMMON leaves it
 * alone. The left button opens the drawer only when the host is MainActivity.
 */
package love.youwa.child.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import love.youwa.child.MainActivity;
import love.youwa.child.R;
import love.youwa.child.adapter.ViewPageFragmentAdapter;
import love.youwa.child.ui.BaseActivity;
import love.youwa.child.ui.UtilWebViewActivity;
import love.youwa.child.util.Common;
import love.youwa.child.widget.PagerSlidingTabStrip;

/**
 * 带ViewPager的基础框架
 *
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    /**
     * Only TWEET and ACTIVITY get handling on the right button; any other page type makes its
     * click do nothing.
     */
    public static final int PAGE_TYPE_COMMON = 0;
    public static final int PAGE_TYPE_TWEET = 1;
    public static final int PAGE_TYPE_ACTIVITY = 2;
    protected PagerSlidingTabStrip mTabStrip;
    protected ViewPager mViewPager;
    protected ViewPageFragmentAdapter mTabsAdapter;
    protected Button leftBtn;
    protected Button rightBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        return inflater.inflate(R.layout.base_viewpage_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        leftBtn = (Button) view.findViewById(R.id.tab_host_left_btn);
        rightBtn = (Button) view.findViewById(R.id.tab_host_right_btn);
        //设置字体图标
        leftBtn.setTypeface(Common.getTypeface(getActivity().getApplicationContext()));
        rightBtn.setTypeface(Common.getTypeface(getActivity().getApplicationContext()));
        // The adapter needs the strip and pager already found, so those lookups must come first;
        // the child fragment manager keeps tab fragments owned by this fragment.
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager);
        // Runs before tabs are added, and after mViewPager is set, which subclass overrides depend
        // on.
        setScreenPageLimit();
        onSetupTabAdapter(mTabsAdapter);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other host activity this check turns the click into a no-op instead of
                // a cast failure.
                MainActivity mActivity = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
                if (mActivity != null) {
                    mActivity.openLeftDrawer();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pageType = getPageType();
                if (pageType == PAGE_TYPE_TWEET) {
                    Intent intent = new Intent();
                    intent.putExtra("url", "http://app.example/index.php?action=tweet&do=tmp_type_list&client=android");
                    intent.putExtra("title", "话题");
                    intent.setClass(getActivity(), UtilWebViewActivity.class);
                    startActivity(intent);
                } else if(pageType == PAGE_TYPE_ACTIVITY){
                    String shareTitle = "";
                    String shareContent = "";
                    String shareUrl = "";
                    String sharePic = "";
                    // Indexes 0 and 1 match the activity page's tab order. Any other index leaves
                    // all four strings empty, and share is still called with them.
                    int curPage = mViewPager.getCurrentItem();
                    if(curPage==0){
                        shareTitle = "亲子活动最全收纳--有娃APP";
                        shareContent = "同城最新亲子活动，优惠信息尽在有娃APP";
                        shareUrl = "http://app.example/index.php?action=activity&do=index&share=1";
                        sharePic = "http://app.example/images/logo.png";
                    }else if(curPage == 1){
                        shareTitle = "亲子游戏一应俱全--有娃APP";
                        shareContent = "最全亲子游戏，在家也能嗨翻天。";
                        shareUrl = "http://app.example/index.php?action=play&do=game&share=1";
                        sharePic = "http://app.example/images/logo.png";
                    }
                    Common.share(shareTitle,shareContent,shareUrl,sharePic,getActivity(), BaseActivity.mController,0,0,null);
                }

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The label is set on every resume, and only for the two page types whose clicks do
        // something.
        int pageType = getPageType();
        if (pageType == PAGE_TYPE_TWEET) {
            rightBtn.setText("话题");
        } else if (pageType == PAGE_TYPE_ACTIVITY) {
            //活动页面显示分享按钮
            rightBtn.setText(getString(R.string.back_share_text));
        }
    }

    /**
     * The default leaves the ViewPager's own offscreen limit, and subclasses override this to
     * change it.
     */
    protected void setScreenPageLimit() {
    }

    protected abstract int getPageType();

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter mTabsAdapter);
}
