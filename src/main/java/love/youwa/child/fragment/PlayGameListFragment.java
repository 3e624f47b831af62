/*
 * Loads the site's play page with do=game through initPage, so the list is drawn by the site's
 * page rather than by native views.
 */
package love.youwa.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import love.youwa.child.util.Common;

/**
 * 活动 游戏: the games.
 */
public class PlayGameListFragment extends BaseWebViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initPage(inflater, container, Common.url("play&do=game"));
    }
}
