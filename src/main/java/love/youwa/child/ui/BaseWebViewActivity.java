/*
 * Base activity for screens that host one in-app web page: it owns the web view, the spinning
 * loading indicator, the pull-to-refresh frame and a custom action bar. Subclasses call
 * super.onCreate to set the layout, then initWebView and initPullRefresh, then loadUrl. Links are
 * routed by the WebViewClient: outside http(s) pages, tel and mailto links go to other apps, while
 * pages of the app's own host stay in the view. A main-thread Handler turns message codes from
 * scroll events or subclasses into calls to page scripts, and url holds the address that
 * pull-to-refresh and loadOldUrl load again.
 */
package love.youwa.child.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.victor.loading.rotate.RotateLoading;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import love.youwa.child.R;
import love.youwa.child.util.Common;
import love.youwa.child.widget.YouwaWebView;

public class BaseWebViewActivity extends BaseActivity {

    /**
     * Typeface from Common.getTypeface, loaded in onCreate and applied to the action bar buttons
     * in onCreateOptionsMenu, so it has to be set before the menu is created.
     */
    protected Typeface iconFont;

    protected ActionBar actionBar;
    protected Button actionBarLeftButton;
    protected Button actionBarCenterButton;
    protected Button actionBarRightButton;
    protected RotateLoading rotateLoading;
    public YouwaWebView webView;

    /**
     * Codes understood by handler; code 1, sent when the page is scrolled to its end, is the third
     * code and has no named constant.
     */
    public static final int MSG_FAV = 99;
    public static final int MSG_SHARE = 100;

    public String oldUrl;
    /**
     * Address the activity was asked to show; pull-to-refresh and loadOldUrl load this value, not
     * whatever page the view has moved on to.
     */
    public String url;
    public String title;
    public PtrFrameLayout pullRefreshView;

    /**
     * Created while the activity is built on the main thread, so posted messages run on the UI
     * thread where the web view may be touched. Each code becomes a javascript: URL, so the loaded
     * page must define load_more_data, fav_page and share_page; other codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    webView.loadUrl("javascript:load_more_data()");
                    break;
                case MSG_FAV:
                    webView.loadUrl("javascript:fav_page()");
                    break;
                case MSG_SHARE:
                    webView.loadUrl("javascript:share_page()");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById here or in initWebView and
        // initPullRefresh, which is why subclasses call those only after super.onCreate.
        setContentView(R.layout.activity_base_web_view);

        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);
        iconFont = Common.getTypeface(this.getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.LoveChildActionBarBackground));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.base_web_view_activity_action_bar);
        actionBarLeftButton = (Button) actionBar.getCustomView().findViewById(R.id.love_child_action_bar_left_btn);
        actionBarCenterButton = (Button) actionBar.getCustomView().findViewById(R.id.love_child_action_bar_center_btn);
        actionBarRightButton = (Button) actionBar.getCustomView().findViewById(R.id.love_child_action_bar_right_btn);

        actionBarLeftButton.setTypeface(iconFont);
        actionBarCenterButton.setTypeface(iconFont);

        actionBar.setTitle(title);

        actionBarCenterButton.setText(title);
        actionBarRightButton.setTextColor(Common.getColor("#ffffff"));

        actionBarLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        actionBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The settings entry is consumed with no action; every other item goes to the default
            // handling.
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void initWebView(int flag) {
        webView = (YouwaWebView) findViewById(R.id.base_activity_web_view);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean own = Common.isOwnPage(url, "www.portal-mirror.example");
                if ((url.startsWith("http://") || url.startsWith("https://")) && !own) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else if (url.startsWith("tel://")) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url.substring(6)));
                    startActivity(intent);
                } else if (url.startsWith("mailto://")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + url.substring(9)));
                    startActivity(intent);
                } else if (own) {
                    // This is the web view's own loadUrl, not the activity's, so no asset
                    // prefixing or cookie step happens for in-page navigation.
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                stopLoading();
                // Pairs with the setting at the end of initWebView: below Android 4.4 images are
                // held back until the first page has finished, then switched on for the rest of
                // the view's life.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                loadUrl("404.html");
                Common.log("加载失败");
            }
        });
        WebSettings settings = webView.getSettings();
        // Scripts must be enabled for the handler's javascript: calls to run; DOM storage and the
        // database API let pages keep local data.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);


        // Only reaching the bottom of the page is acted on: it posts code 1, which calls the
        // page's load_more_data script to fetch the next part.
        webView.setOnCustomChangeListener(new YouwaWebView.OnCustomChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                handler.sendEmptyMessage(1);
            }
        });

        // Passes the web view and the comment layout to the inherited initjsCallback.
        initjsCallback(webView, (LinearLayout)findViewById(R.id.comment_layout));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //  大于等于4.4
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    public void loadUrl(String url) {
        if (url.startsWith("tel://")) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url.substring(6)));
            startActivity(intent);
        } else if (url.startsWith("mailto://")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + url.substring(9)));
            startActivity(intent);
        } else {
            if(!url.startsWith("http")){
                url =  "file:///android_asset/" + url;
            }
            Common.setCookie(getApplicationContext(), url);
            webView.loadUrl(url);
        }
    }

    public void reload() {
        Common.log("重新加载页面");
        // Closes the pull header before the view reloads its current page.
        pullRefreshView.refreshComplete();
        webView.reload();
    }

    public void initPullRefresh() {

        pullRefreshView = (PtrFrameLayout) findViewById(R.id.base_activity_rotate_header_web_view_frame);

        pullRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the web view's inner view is scrolled to its top, as
                // judged by PtrDefaultHandler.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView.getView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header is closed at once and the page is loaded again from url, so the
                // progress shown during the load is the spinner, not the header.
                pullRefreshView.refreshComplete();
                loadUrl(url);
            }
        });

        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(10));
        header.setPtrFrameLayout(pullRefreshView);

        // Header timing: a refresh lasts at least 1000 ms and the header takes 1500 ms to close;
        // with keepHeaderWhenRefresh false it is not held open while refreshing.
        pullRefreshView.setLoadingMinTime(1000);
        pullRefreshView.setDurationToCloseHeader(1500);
        pullRefreshView.setHeaderView(header);
        pullRefreshView.addPtrUIHandler(header);
        pullRefreshView.setKeepHeaderWhenRefresh(false);
        pullRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    public void startLoading() {
        // The isStart check leaves a running animation alone when onPageStarted fires again, such
        // as on a redirect, before the page finishes.
        if (!rotateLoading.isStart()) {
            rotateLoading.start();
        }
    }

    public void stopLoading() {
        if (rotateLoading.isStart()) {
            rotateLoading.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // The Back key steps through page history first; only when there is none does the default
        // handling run and close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /**
     * Updates both the stored title and the center button; actionBarCenterButton is set only once
     * onCreateOptionsMenu has run, so this must not be called earlier.
     */
    public void setWindowTitle(String title){
        this.title = title;
        this.actionBarCenterButton.setText(this.title);
    }

    public void loadOldUrl(){
        // Goes through loadUrl, so asset prefixing and the cookie step apply to the stored address
        // again.
        this.loadUrl(this.url);
    }
}
