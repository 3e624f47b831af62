/*
 * Gives every screen two pieces of shared static state, the last activity created and one share
 * service, plus a JsCallback that initjsCallback attaches to a web view under the name youwa. Page
 * calls either start screens directly or post view changes with runOnUiThread. Login is a round
 * trip: login opens the site's login page with the flag and REQUEST_LOGIN, loginDone there
 * refreshes the auth from the cookies and returns RESULT_OK, and onActivityResult in the opener
 * refreshes it again. On a screen without the flag, loginDone makes a BaseWebViewActivity load its
 * old url instead.
 */
package love.youwa.child.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.controller.UMSocialService;

import love.youwa.child.react.activity.TweetActivity;
import love.youwa.child.util.Common;

/**
 * Base of the app's screens: keeps the last one created, holds the share service and gives the
 * site's pages their JavaScript object.
 */
public class BaseActivity extends AppCompatActivity {
    public static final int REQUEST_LOGIN = 998;

    /**
     * Overwritten by each onCreate, so it holds the screen created last, which need not be the one
     * in front.
     */
    public static BaseActivity baseActivity;
    public static UMSocialService mController = new UMSocialService();

    /**
     * "yes" on the login screen.
     */
    public String loginFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
    }

    /**
     * Gives the pages of webView the object "youwa"; commentLayout is the comment bar they show or
     * hide.
     */
    public void initjsCallback(WebView webView, LinearLayout commentLayout) {
        // Each call makes a new JsCallback bound to this activity and the given bar, so page calls
        // act on the screen that hosts the web view.
        webView.addJavascriptInterface(new JsCallback(commentLayout), "youwa");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing true copies the auth cookie the login page set into the saved preferences, so
        // the opener sees the new login.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            Common.getAuth(this, true);
        }
    }

    /**
     * What the pages call; the page calls arrive off the main thread, so screen work is posted to it.
     */
    public class JsCallback {
        private final LinearLayout commentLayout;

        JsCallback(LinearLayout commentLayout) {
            this.commentLayout = commentLayout;
        }

        @JavascriptInterface
        public void share(String title, String content, String url, String pic) {
            // The activity is the context and no listener is passed, so nothing here learns when
            // the share ends.
            Common.share(title, content, url, pic, BaseActivity.this, mController, 0, 0, null);
        }

        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(BaseActivity.this, UtilWebViewActivity.class);
            intent.putExtra("url", Common.url("login&do=login"));
            intent.putExtra("title", "登录到有娃");
            // The "yes" extra becomes loginFlag on the opened screen, where loginDone checks it to
            // finish with RESULT_OK.
            intent.putExtra("login", "yes");
            startActivityForResult(intent, REQUEST_LOGIN);
        }

        @JavascriptInterface
        public void loginDone() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Common.getAuth(BaseActivity.this, true);
                    // Putting the constant first keeps a null flag, as on any screen not opened
                    // for login, from throwing.
                    if ("yes".equals(loginFlag)) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (BaseActivity.this instanceof BaseWebViewActivity) {
                        ((BaseWebViewActivity) BaseActivity.this).loadOldUrl();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setWindowTitle(final String title) {
            // The check runs before posting, so on any other screen the call does nothing.
            if (BaseActivity.this instanceof BaseWebViewActivity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseWebViewActivity) BaseActivity.this).setWindowTitle(title);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showComment() {
            showCommentLayout(View.VISIBLE);
        }

        @JavascriptInterface
        public void hideComment() {
            showCommentLayout(View.GONE);
        }

        /**
         * Show and hide both go through here, so the bar's visibility changes only on the main
         * thread.
         */
        private void showCommentLayout(final int visibility) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentLayout.setVisibility(visibility);
                }
            });
        }

        @JavascriptInterface
        public void openFullScreenUrl(String title, String url) {
            openPage(FullScreenWebViewActivity.class, title, url);
        }

        @JavascriptInterface
        public void openPicList(String title, String url) {
            openPage(PicListWebViewActivity.class, title, url);
        }

        @JavascriptInterface
        public void openTweetList() {
            startActivity(new Intent(BaseActivity.this, TweetActivity.class));
        }

        /**
         * Puts the url and title extras that the web view screens read, e.g. UtilWebViewActivity
         * in its onCreate.
         */
        private void openPage(Class<?> screen, String title, String url) {
            Intent intent = new Intent(BaseActivity.this, screen);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }
}
