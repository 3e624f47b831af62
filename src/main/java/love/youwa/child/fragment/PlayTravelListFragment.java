/*
 * Loads the site's activity page with do=index through initPage, so the list is drawn by the
 * site's page, not by native views.
 */
package love.youwa.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import love.youwa.child.util.Common;

/**
 * 活动 活动: the activities.
 */
public class PlayTravelListFragment extends BaseWebViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initPage(inflater, container, Common.url("activity&do=index"));
    }
}
