/*
 * Loads the site's fav page with do=teach through initPage, so the list is drawn by the site's
 * page rather than by native views.
 */
package love.youwa.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import love.youwa.child.util.Common;

/**
 * 收藏 教育培训: the saved courses.
 */
public class FavTeachListFragment extends BaseUtilWebViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initPage(inflater, container, Common.url("fav&do=teach"));
    }
}
