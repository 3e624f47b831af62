/*
 * Shows a site page in a fragment through a custom web view inside a pull-to-refresh frame.
 * initPage inflates the layout into rootView, runs initWebView and initPullRefresh on it, then
 * loads the first page. mainActivity, set in onCreate, must be in place before initWebView,
 * because the JavaScript bridge setup and the page callbacks use it. The web view client routes
 * each navigation: same-site links load in place, while other web links and phone or mail links go
 * to other apps. Scrolling to the page end sends a message to handler, which asks the page to load
 * more data.
 */
package love.youwa.child.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import love.youwa.child.MainActivity;
import love.youwa.child.R;
import love.youwa.child.util.Common;
import love.youwa.child.widget.YouwaWebView;

public class BaseWebViewFragment extends Fragment {
    /**
     * Assigned in initWebView; loadUrl, reload, handler and the refresh callbacks read it, so none
     * of them may run before that.
     */
    public YouwaWebView webView;
    /**
     * Host activity cast in onCreate; the cast throws ClassCastException if the fragment sits in
     * any other activity.
     */
    public MainActivity mainActivity;
    public View rootView;
    public PtrFrameLayout pullRefreshView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * Sets up the web view from rootView: navigation routing, loading indicator callbacks, the
     * scroll trigger for more data, storage settings, the JavaScript bridge and image loading by
     * version.
     */
    public void initWebView(int flag) {
        webView = (YouwaWebView) rootView.findViewById(R.id.base_fragment_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                // 外部链接交给系统浏览器打开，站内链接在本页面加载，其他协议的链接不加载
                boolean own = Common.isOwnPage(url, "www.site.example");
                // Because true is returned below, the web view never navigates by itself: a link
                // on another host opens the system browser, a same-site link is loaded here by
                // view.loadUrl, and any other scheme is dropped.
                if ((url.startsWith("http://") || url.startsWith("https://")) && !own) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else if (url.startsWith("tel://")) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url.substring(6)));
                    startActivity(intent);
                } else if (url.startsWith("mailto://")) {
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:" + url.substring(9)));
                    startActivity(data);
                } else if (own) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with stopLoading in onPageFinished, so the activity's loading indicator
                // spans each page load.
                mainActivity.startLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mainActivity.stopLoading();

                // Images switched off at setup on versions before KitKat are switched on once a
                // page finishes, so on those versions the page text is drawn before the images are
                // fetched.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                loadUrl("404.html");
                Common.log("加载失败");
            }
        });

        webView.setOnCustomChangeListener(new YouwaWebView.OnCustomChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                // Goes through handler so the script call runs on the thread whose looper the
                // handler bound when the fragment was built.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setBuiltInZoomControls(false); //关闭内置缩放控件
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true); // 适应屏幕
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Must follow the lookup of webView above, since the activity receives this web view and
        // the comment layout for its JavaScript bridge.
        mainActivity.initjsCallback(webView, (LinearLayout) rootView.findViewById(R.id.comment_layout));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * Message 1 asks the page for more data; other codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Runs load_more_data through a javascript: URL, so the loaded page must
                    // define that function.
                    webView.loadUrl("javascript:load_more_data()");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 外面调用本方法装载内容
     * @param url
     */
    public void loadUrl(String url) {
        if (url.startsWith("tel://")) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url.substring(6)));
            startActivity(intent);
        } else if (url.startsWith("mailto://")) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:" + url.substring(9)));
            startActivity(data);
        } else {
            if (!url.startsWith("http"))
                url = "file:///android_asset/" + url;
            Common.setCookie(getActivity().getApplicationContext(), url); // 先设定cookie，再去装载页面
            webView.loadUrl(url);
        }
    }

    /**
     * 重新加载当前页面
     */
    public void reload() {
        webView.reload();
    }


    /**
     * 基本下拉刷新设置
     */
    public void initPullRefresh() {
        // header
        pullRefreshView = (PtrFrameLayout) rootView.findViewById(R.id.rotate_header_web_view_frame);
        pullRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                Common.log(String.valueOf(webView.getView().getScrollY()));
                // Allows a pull only while the web page is at its top, checked on the web view's
                // own view rather than on the frame's content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView.getView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Closes the header at once, then reloads; progress then shows through the
                // activity's loading indicator via onPageStarted.
                pullRefreshView.refreshComplete();
                reload();
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // 15 dp above and 10 dp below, converted to pixels for the screen density.
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(10));
        header.setPtrFrameLayout(pullRefreshView);

        // Durations in milliseconds: 10000 as the minimum loading time, 1500 to close the header.
        pullRefreshView.setLoadingMinTime(10000);
        pullRefreshView.setDurationToCloseHeader(1500);
        pullRefreshView.setHeaderView(header);
        pullRefreshView.addPtrUIHandler(header);
        pullRefreshView.setKeepHeaderWhenRefresh(false);
    }

    /**
     * The view of a page of the site: its web view with pull to refresh, loading url.
     */
    protected View initPage(LayoutInflater inflater, ViewGroup container, String url) {
        rootView = inflater.inflate(R.layout.fragment_base_web_view, container, false);
        // Order matters: rootView must exist before the two setup calls search it, and loadUrl
        // uses the webView that initWebView assigns.
        initWebView(0);
        initPullRefresh();
        loadUrl(url);
        return rootView;
    }
}
