/*
 * Starts the favourites screen and drives its four web pages, its loading spinner, its link
 * handling, its bar and a recreated instance.
 */
package love.youwa.child;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.victor.loading.rotate.RotateLoading;

import org.junit.Test;
import org.robolectric.Robolectric;

import love.youwa.child.ui.FavActivity;
import love.youwa.child.util.Common;
import love.youwa.child.widget.YouwaWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The favourites.
 */
public class FavTest extends AppTest {
    @Test
    public void favouritesShowTheirFourPagesUnderTheirBar() {
        FavActivity fav = start(FavActivity.class);
        View pages = fav.findViewById(R.id.activity_main_container);
        assertEquals("分享 出去玩 附近聚会 教育培训", titles(pages));
        YouwaWebView page = (YouwaWebView) pages.findViewById(R.id.base_fragment_web_view);
        // The first tab's page is loaded on start.
        assertEquals(Common.url("fav&do=tweet"), shadowWeb(page).getLastLoadedUrl());

        RotateLoading loading = (RotateLoading) fav.findViewById(R.id.rotateloading);
        // The spinner runs from the client's onPageStarted until its onPageFinished.
        page.getWebViewClient().onPageStarted(page, Common.url("fav&do=tweet"), null);
        assertTrue(loading.isStart());
        page.getWebViewClient().onPageFinished(page, Common.url("fav&do=tweet"));
        assertFalse(loading.isStart());
        // A link off the site is handed unchanged to a started intent, while a link of the site
        // loads in the same page.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/a");
        assertEquals("http://other.example/a", nextStarted().getDataString());
        page.getWebViewClient().shouldOverrideUrlLoading(page, Common.url("fav&do=travel"));
        assertEquals(Common.url("fav&do=travel"), shadowWeb(page).getLastLoadedUrl());

        // There is no drawer here: the pages' left button does nothing.
        pages.findViewById(R.id.tab_host_left_btn).performClick();
        // The screen's bar is a custom view; its left button finishes the screen.
        View bar = fav.getActionBar().getCustomView();
        assertEquals("我的收藏", ((Button) bar.findViewById(R.id.love_child_action_bar_center_btn)).getText());
        bar.findViewById(R.id.love_child_action_bar_left_btn).performClick();
        assertTrue(fav.isFinishing());

        // After recreate the container must hold exactly one page.
        FavActivity again = Robolectric.buildActivity(FavActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.activity_main_container)).getChildCount());
    }
}
