/*
 * Loads the site's help page with do=my_list through initPage, so the list is drawn by the site's
 * page rather than by native views.
 */
package love.youwa.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import love.youwa.child.util.Common;

/**
 * 求助 我的求助: the user's own requests for help.
 */
public class HelpMyListFragment extends BaseWebViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initPage(inflater, container, Common.url("help&do=my_list"));
    }
}
