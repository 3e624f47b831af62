/*
 * Drives the main screen through its bottom tabs, its left drawer, the share button of the 活动 tab,
 * the saved notice, the message badge and the device upload. shown finds the page the main
 * container is showing by its visibility, and tab taps a tab or drawer entry, idles the main
 * looper and returns that page, so each step checks the page that tap brought up.
 */
package love.youwa.child;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.victor.loading.rotate.RotateLoading;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.example.server.AppServer;
import love.youwa.child.ui.FavActivity;
import love.youwa.child.ui.UtilWebViewActivity;
import love.youwa.child.util.Common;
import love.youwa.child.widget.YouwaWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen, with the share of the 活动 tab and the device upload.
 */
public class MainTest extends AppTest {
    /** The page of the tab or drawer entry shown now. */
    private static View shown(MainActivity main) {
        // The first VISIBLE child of the container is taken as the shown page; null means none is
        // visible.
        ViewGroup container = (ViewGroup) main.findViewById(R.id.activity_main_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    private static View tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling lets any work the tap posted to the main looper run before shown looks.
        shadowIdle();
        return shown(main);
    }

    @Test
    public void tabsShowTheirPagesAndATabTappedAgainReloadsItsPage() {
        MainActivity main = start(MainActivity.class);
        View home = shown(main);
        assertEquals("最　新 关　注 精　华", titles(home));
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.pager);
        // The pager's first child holds the first tab's web view, which loaded the newest list on
        // start.
        YouwaWebView first = (YouwaWebView) pager.getChildAt(0).findViewById(R.id.base_fragment_web_view);
        assertEquals(Common.url("tweet&do=new_list"), shadowWeb(first).getLastLoadedUrl());
        first.getWebViewClient().onPageStarted(first, Common.url("tweet&do=new_list"), null);
        assertTrue(((RotateLoading) main.findViewById(R.id.rotateloading)).isStart());
        // Both addresses are off the site, the second naming another host only in its query; each
        // is handed unchanged to a started intent instead of loading in the page.
        for (String foreign : new String[]{"http://portal.example.other.example/p", "https://other.example/?alipay.com"}) {
            first.getWebViewClient().shouldOverrideUrlLoading(first, foreign);
            assertEquals(foreign, nextStarted().getDataString());
        }

        ViewGroup strip = (ViewGroup) home.findViewById(R.id.pager_tabstrip);
        // Tapping the third title moves the pager to page 2, and the strip then marks only that
        // title.
        strip.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) pager).getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        // Tapping the home tab while it is shown reloads only the page in view: the third page
        // gets one reload, the first none.
        main.findViewById(R.id.main_tab_home).performClick();
        YouwaWebView third = (YouwaWebView) pager.getChildAt(2).findViewById(R.id.base_fragment_web_view);
        assertEquals(1, shadowWeb(third).getReloadInvocations());
        assertEquals(0, shadowWeb(first).getReloadInvocations());

        View tweet = tab(main, R.id.main_tab_tweet);
        assertEquals("分　享 求　助", titles(tweet));
        // The first page of this tab is a React root view, not a web page.
        assertTrue(((ViewGroup) tweet.findViewById(R.id.pager)).getChildAt(0) instanceof ReactRootView);
        Button topics = (Button) tweet.findViewById(R.id.tab_host_right_btn);
        assertEquals("话题", topics.getText());
        topics.performClick();
        // The 话题 button opens the topic list in UtilWebViewActivity, with its address in the "url"
        // extra.
        assertEquals(Common.url("tweet&do=tmp_type_list"), assertStarted(UtilWebViewActivity.class).getStringExtra("url"));

        // The post tab shows a single TextView instead of a page with a tab strip.
        assertEquals("发布", ((TextView) tab(main, R.id.main_tab_post)).getText());
        assertEquals("大　厅 我的求助", titles(tab(main, R.id.main_tab_help)));
    }

    @Test
    public void aRecreatedMainScreenShowsOnePage() {
        // After recreate the container must still hold exactly one page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.activity_main_container)).getChildCount());
    }

    @Test
    public void theActivityTabSharesItsShownPage() {
        View active = tab(start(MainActivity.class), R.id.main_tab_active);
        assertEquals("活　动 游　戏", titles(active));
        Button share = (Button) active.findViewById(R.id.tab_host_right_btn);
        assertEquals("分享", share.getText());
        // For each page the share button starts a chooser around a send intent whose subject and
        // link match the page shown: page 0 the activity list, page 1 the games.
        for (int page = 0; page < 2; page++) {
            ((ViewPager) active.findViewById(R.id.pager)).setCurrentItem(page);
            share.performClick();
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(page == 0 ? "亲子活动最全收纳--有娃APP" : "亲子游戏一应俱全--有娃APP",
                    send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(page == 0
                    ? "action=activity&do=index&share=1" : "action=play&do=game&share=1"));
        }
    }

    @Test
    public void theLeftButtonOpensTheDrawerWhoseEntriesOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        View drawer = main.findViewById(R.id.main_left_drawer);
        // The left button shows the drawer; picking 收藏 starts FavActivity and hides the drawer
        // again.
        shown(main).findViewById(R.id.tab_host_left_btn).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        main.findViewById(R.id.main_drawer_fav).performClick();
        assertStarted(FavActivity.class);
        assertEquals(View.GONE, drawer.getVisibility());

        // The drawer is opened directly because each pick hides it.
        main.openLeftDrawer();
        assertEquals("活动列表", ((TextView) tab(main, R.id.main_drawer_active)).getText());
        main.openLeftDrawer();
        assertEquals("求助列表", ((TextView) tab(main, R.id.main_drawer_help)).getText());
        // Going back to home brings back the home page and its titles.
        assertEquals("最　新 关　注 精　华", titles(tab(main, R.id.main_tab_home)));
    }

    @Test
    public void aSavedNoticeOpensOnceTheBadgeFollowsItsMessagesAndBackCloses() throws Exception {
        // A notice saved before start is opened once: start launches UtilWebViewActivity with its
        // url and title and clears the saved notice, so a second start launches nothing.
        Common.setNoticeParam(app, "通知", "http://app.example/notice");
        MainActivity main = start(MainActivity.class);
        Intent notice = assertStarted(UtilWebViewActivity.class);
        assertEquals("http://app.example/notice 通知", notice.getStringExtra("url") + " " + notice.getStringExtra("title"));
        assertNull(Common.getNoticeParam(app));
        start(MainActivity.class);
        assertNull(nextStarted());
        // The device code arrives at the server as uuid asynchronously, hence waitFor.
        waitFor(() -> AppServer.lastPost("mac_url") != null);
        assertEquals(Common.getPhoneCode(app), AppServer.lastPost("mac_url").get("uuid"));

        TextView badge = (TextView) main.findViewById(R.id.main_tab_badge);
        // A message with what 18 and arg1 5 must leave the badge visible showing 5, and what 17
        // must hide it; each waits for the looper to deliver it.
        Message.obtain(main.msgHandler, 18, 5, 0).sendToTarget();
        shadowIdle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText());
        main.msgHandler.sendEmptyMessage(17);
        shadowIdle();
        assertEquals(View.GONE, badge.getVisibility());

        // Back finishes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
