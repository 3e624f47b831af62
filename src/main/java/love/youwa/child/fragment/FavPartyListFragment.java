/*
 * Loads the site's fav page with do=party through initPage, so the list is drawn by the site's
 * page rather than by native views.
 */
package love.youwa.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import love.youwa.child.util.Common;

/**
 * 收藏 附近聚会: the saved meet-ups.
 */
public class FavPartyListFragment extends BaseUtilWebViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initPage(inflater, container, Common.url("fav&do=party"));
    }
}
