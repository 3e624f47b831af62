/*
 * Loads the site's tweet page with do=new_list through initPage and refreshes that page when told
 * its tab was tapped again.
 */
package love.youwa.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import love.youwa.child.interf.OnTabReselectListener;
import love.youwa.child.util.Common;

/**
 * 首页 最新: the newest posts.
 */
public class MainHomeFragment extends BaseWebViewFragment implements OnTabReselectListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initPage(inflater, container, Common.url("tweet&do=new_list"));
    }

    /**
     * Reloads the whole page, so the newest posts appear without leaving the tab.
     */
    @Override
    public void onTabReselect() {
        reload();
    }
}
