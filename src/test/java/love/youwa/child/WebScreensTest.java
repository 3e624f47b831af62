/*
 * Tests for the web-page screens built on BaseWebViewActivity. They cover how the web client
 * routes each kind of link and the auth cookie that goes with each load. They check back handling
 * through the page history, the action-bar menu and buttons, and the full-screen and picture-list
 * modes. They also call the "youwa" JavaScript bridge that pages use to log in, open screens, set
 * the title, toggle comments and share. The private helpers read the shadowed web view's last
 * loaded URL and bridge object, find action-bar buttons by id, and fake a short tap.
 */
package love.youwa.child;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import love.youwa.child.react.activity.TweetActivity;
import love.youwa.child.tweet.PublishedActivity;
import love.youwa.child.ui.ActionWebViewActivity;
import love.youwa.child.ui.BaseActivity;
import love.youwa.child.ui.BaseWebViewActivity;
import love.youwa.child.ui.FullScreenWebViewActivity;
import love.youwa.child.ui.PicListWebViewActivity;
import love.youwa.child.ui.TweetActionWebViewActivity;
import love.youwa.child.ui.UtilWebViewActivity;
import love.youwa.child.util.Common;
import love.youwa.child.widget.YouwaWebView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screens and the bridge their pages call.
 */
public class WebScreensTest extends AppTest {
    /**
     * Shared start page; the login test expects loginDone on an ordinary screen to reload exactly
     * this URL.
     */
    private static final String PAGE = Common.url("tweet&do=detail&id=1");

    private static String lastUrl(BaseWebViewActivity screen) {
        // This also records javascript: URLs, which is how the tests see a screen calling a
        // function in its page.
        return shadowWeb(screen.webView).getLastLoadedUrl();
    }

    private static Button barButton(Activity screen, int id) {
        // The bar shows a custom view, so its buttons are found by id inside that view.
        return (Button) screen.getActionBar().getCustomView().findViewById(id);
    }

    private static void tap(View view) {
        // A down event and an up event 50 ms apart at the same point make one tap; both use the
        // same down time, as a single gesture must.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static BaseActivity.JsCallback page(BaseWebViewActivity screen) {
        // Returns the object registered under "youwa", so tests can call the bridge methods
        // directly, as page script would.
        return (BaseActivity.JsCallback) shadowWeb(screen.webView).getJavascriptInterface("youwa");
    }

    @Test
    public void linksAreRoutedByKindAndTheAuthGoesWithEachLoad() {
        login("tok");
        // Clears stored cookies first, so a leftover auth cookie cannot pass the check below.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        UtilWebViewActivity screen = start(UtilWebViewActivity.class, "url", PAGE, "title", "详情");
        assertEquals(PAGE, lastUrl(screen));
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("auth=tok"));
        assertEquals("详情", barButton(screen, R.id.love_child_action_bar_center_btn).getText());

        YouwaWebView web = screen.webView;
        WebViewClient client = web.getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://other.example/a");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " http://other.example/a", view.getAction() + " " + view.getDataString());
        client.shouldOverrideUrlLoading(web, "tel://10086");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL + " tel:10086", call.getAction() + " " + call.getDataString());
        client.shouldOverrideUrlLoading(web, "mailto://a@b.example");
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO + " mailto:a@b.example", mail.getAction() + " " + mail.getDataString());
        // A host that only begins with the site's name, and a foreign URL that mentions alipay.com
        // in its query, still leave the app with an intent carrying the URL.
        for (String foreign : new String[]{"http://portal.example.other.example/p", "https://other.example/?alipay.com"}) {
            client.shouldOverrideUrlLoading(web, foreign);
            assertEquals(foreign, nextStarted().getDataString());
        }
        client.shouldOverrideUrlLoading(web, "http://portal.example/p");
        client.shouldOverrideUrlLoading(web, "file:///sdcard/p.html");
        // Neither the site page nor a local file starts an activity, and the site page is loaded
        // in place, so it becomes the last URL.
        assertNull(nextStarted());
        assertEquals("http://portal.example/p", lastUrl(screen));
        // Any received error replaces the page with the bundled 404 page; a null request and a
        // null error are enough to trigger it.
        client.onReceivedError(web, null, null);
        assertEquals("file:///android_asset/404.html", lastUrl(screen));
    }

    @Test
    public void backWalksTheHistoryAndThePageEndLoadsMore() {
        UtilWebViewActivity screen = start(UtilWebViewActivity.class, "url", PAGE, "title", "详情");
        // Scrolling the page down is expected to call load_more_data in the page once the posted
        // work has run.
        screen.webView.getView().scrollTo(0, 800);
        shadowIdle();
        assertEquals("javascript:load_more_data()", lastUrl(screen));

        shadowWeb(screen.webView).setCanGoBack(true);
        // With history present, the back key and the bar's left button both go back in the page
        // instead of closing the screen, which gives two goBack calls.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        barButton(screen, R.id.love_child_action_bar_left_btn).performClick();
        assertEquals(2, shadowWeb(screen.webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowWeb(screen.webView).setCanGoBack(false);
        // Without history, the left button closes the screen.
        barButton(screen, R.id.love_child_action_bar_left_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theMoreMenuAsksThePageToSaveOrShareItself() {
        ActionWebViewActivity screen = start(ActionWebViewActivity.class, "url", PAGE, "title", "详情");
        Button more = barButton(screen, R.id.love_child_action_bar_right_btn);
        assertEquals("更多", more.getText());
        int[] items = {R.id.action_web_view_fav_text, R.id.action_web_view_share_text};
        String[] calls = {"javascript:fav_page()", "javascript:share_page()"};
        // The menu is reopened on each pass because clicking an item closes it; each item calls
        // fav_page or share_page in the page.
        for (int i = 0; i < 2; i++) {
            more.performClick();
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            menu.getContentView().findViewById(items[i]).performClick();
            shadowIdle();
            assertEquals(calls[i], lastUrl(screen));
            assertFalse(menu.isShowing());
        }
    }

    @Test
    public void theTweetPageOpensTheLoginPageThenThePublisherWithItsTags() {
        TweetActionWebViewActivity screen = start(TweetActionWebViewActivity.class, "url", PAGE, "title", "宝宝", "tags", "宝宝");
        Button add = barButton(screen, R.id.love_child_action_bar_right_btn);
        assertEquals("发布", add.getText());
        // With no login yet, the publish button opens the login page in UtilWebViewActivity
        // instead of the publisher.
        add.performClick();
        assertEquals(Common.url("login&do=login"), assertStarted(UtilWebViewActivity.class).getStringExtra("url"));
        login("tok");
        add.performClick();
        // Once logged in, the same button opens the publisher with the screen's tags and the tweet
        // type.
        Intent publish = assertStarted(PublishedActivity.class);
        assertEquals("宝宝", publish.getStringExtra("tags"));
        assertEquals(PublishedActivity.TYPE_TWEET, publish.getIntExtra("type", 0));
    }

    @Test
    public void theFullScreenPageHidesItsBarAndAPictureListTapTogglesIt() {
        assertFalse(start(FullScreenWebViewActivity.class, "url", PAGE).getActionBar().isShowing());
        PicListWebViewActivity pictures = start(PicListWebViewActivity.class, "url", PAGE);
        assertEquals(PAGE, lastUrl(pictures));
        assertFalse(pictures.getActionBar().isShowing());
        tap(pictures.webView.getView());
        // Showing the bar after a tap needs the main looper to run on for a second, while hiding
        // it on the next tap is checked with no wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pictures.getActionBar().isShowing());
        tap(pictures.webView.getView());
        assertFalse(pictures.getActionBar().isShowing());
    }

    @Test
    public void theLoginPageReturnsOkOnceThePageSaysTheLoginIsDone() {
        UtilWebViewActivity other = start(UtilWebViewActivity.class, "url", PAGE);
        // From an ordinary screen, login() starts the login page for a result under REQUEST_LOGIN
        // and marks it with login=yes.
        page(other).login();
        ShadowActivity.IntentForResult request = shadowOf(other).getNextStartedActivityForResult();
        assertEquals(BaseActivity.REQUEST_LOGIN, request.requestCode);
        assertEquals("yes", request.intent.getStringExtra("login"));

        UtilWebViewActivity login = start(UtilWebViewActivity.class, "url", request.intent.getStringExtra("url"), "login", "yes");
        CookieManager.getInstance().setCookie(Common.SITE, "auth=tok");
        // On a screen opened with login=yes, loginDone copies the auth cookie into the saved auth
        // and finishes with RESULT_OK.
        page(login).loginDone();
        assertEquals("tok", Common.getAuth(app, false));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        CookieManager.getInstance().setCookie(Common.SITE, "auth=tok2");
        // Back on the first screen, the OK result reads the cookie again, so the newer tok2
        // replaces tok.
        shadowOf(other).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("tok2", Common.getAuth(app, false));
        other.webView.loadUrl("http://portal.example/p");
        // On a screen not opened as the login page, loginDone reloads the start URL even after
        // navigating elsewhere, and the screen stays open.
        page(other).loginDone();
        assertEquals(PAGE, lastUrl(other));
        assertFalse(other.isFinishing());
    }

    @Test
    public void thePageOpensScreensSetsTheTitleShowsCommentsAndShares() {
        UtilWebViewActivity screen = start(UtilWebViewActivity.class, "url", PAGE, "title", "详情");
        BaseActivity.JsCallback page = page(screen);
        page.openFullScreenUrl("全屏", PAGE);
        assertEquals(PAGE, assertStarted(FullScreenWebViewActivity.class).getStringExtra("url"));
        page.openPicList("图片", PAGE);
        assertEquals("图片", assertStarted(PicListWebViewActivity.class).getStringExtra("title"));
        page.openTweetList();
        assertStarted(TweetActivity.class);

        page.setWindowTitle("新标题");
        assertEquals("新标题", barButton(screen, R.id.love_child_action_bar_center_btn).getText());
        View comments = screen.findViewById(R.id.comment_layout);
        // showComment and hideComment switch the comment layout between VISIBLE and GONE.
        page.showComment();
        assertEquals(View.VISIBLE, comments.getVisibility());
        page.hideComment();
        assertEquals(View.GONE, comments.getVisibility());

        page.share("标题", "内容", "http://app.example/s", "http://app.example/images/logo.png");
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does. Its
        // subject is the title and its text is the content and the link joined by a space.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题 内容 http://app.example/s", send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
