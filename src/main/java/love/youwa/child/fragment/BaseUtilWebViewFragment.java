/*
 * Base fragment that hosts a web view with pull-to-refresh inside FavActivity. initPage inflates
 * the layout and then runs initWebView, initPullRefresh and loadUrl in that order, because each
 * uses rootView and the later ones use webView. Page loads drive the activity's loading indicator.
 * Reaching the end of the page sends a message through the handler, which calls the page's
 * load_more_data script. Load errors switch to a bundled 404 page. Relative paths resolve to the
 * app's assets, and a cookie is set before each load.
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

import love.youwa.child.R;
import love.youwa.child.ui.FavActivity;
import love.youwa.child.util.Common;
import love.youwa.child.widget.YouwaWebView;

/**
 * 内部webview页面，带下拉刷新
 */
public class BaseUtilWebViewFragment extends Fragment {
    /**
     * 内部web访问
     */
    public YouwaWebView webView;
    public PtrFrameLayout pullRefreshView;
    /**
     * Cast in onCreate, so hosting this fragment in any other activity type fails there with a
     * ClassCastException.
     */
    public FavActivity mainActivity;
    public View rootView;
    /**
     * Bound to the looper of the thread that constructs the fragment; message what 1 is the only
     * one acted on, and others are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //设置自动加载更多的时候
                    webView.loadUrl("javascript:load_more_data()");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (FavActivity) getActivity();

    }

    /**
     * Must run after rootView is inflated and after onCreate has set mainActivity, since both are
     * used below.
     */
    public void initWebView(int openGestureFlag) {
        webView = (YouwaWebView) rootView.findViewById(R.id.base_fragment_web_view);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 站内链接在本页面加载，其他链接交给系统打开
                if (Common.isSafeLink(url)) {
                    view.loadUrl(url);
                } else {
                    // ACTION_VIEW hands the link to whichever app handles it, and returning true
                    // keeps the web view from also loading it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start and finish calls startLoading and stopLoading on the activity,
                // so its indicator follows every load, including redirects followed in place.
                mainActivity.startLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mainActivity.stopLoading();
                // 网页加载后设置自动加载图片
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    // 设置图片自动加载，否则可能网站有图片不能显示。
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            // Replaces the failed page through loadUrl, which turns 404.html into an asset path
            // and sets the cookie before loading.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                //加载失败显示404网络页面
                loadUrl("404.html");
                Common.log("加载失败");
            }
        });
        webView.setOnCustomChangeListener(new YouwaWebView.OnCustomChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                // Sent as a message instead of calling loadUrl here, so the script call runs on
                // the handler's looper after the scroll callback returns.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        //通用js回传JSCallback
        mainActivity.initjsCallback(webView, (LinearLayout) rootView.findViewById(R.id.comment_layout));
        //低版本先不加载图片，页面加载完成后再加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);

        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    public void loadUrl(String url) {
        if (!url.startsWith("http")) {
            url = "file:///android_asset/" + url;
        }
        //向webview中加入cookie
        Common.setCookie(getActivity().getApplicationContext(), url);
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    // 初始化webview的下拉刷新
    public void initPullRefresh() {

        pullRefreshView = (PtrFrameLayout) rootView.findViewById(R.id.rotate_header_web_view_frame);
        pullRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                Common.log(String.valueOf(webView.getView().getScrollY()));
                // Pull-down is allowed only when the web view's inner view cannot scroll further
                // up; below the top, the gesture scrolls the page instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView.getView(), header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                //重新加载webview
                pullRefreshView.refreshComplete();
                reload();
            }
        });
        //material design样式
        MaterialHeader header = new MaterialHeader(getActivity());
        // The header spinner colours come from the google_colors array resource.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // dp2px converts 15 and 10 density-independent pixels to device pixels for the top and
        // bottom padding.
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(10));
        header.setPtrFrameLayout(pullRefreshView);

        pullRefreshView.setLoadingMinTime(10000);
        pullRefreshView.setDurationToCloseHeader(1500);
        pullRefreshView.setHeaderView(header);
        // Registering the header as a UI handler lets it react to pull progress; setHeaderView
        // alone only places it in the layout.
        pullRefreshView.addPtrUIHandler(header);
        pullRefreshView.setKeepHeaderWhenRefresh(false);
    }

    /**
     * The view of a page of the site: its web view with pull to refresh, loading url.
     */
    protected View initPage(LayoutInflater inflater, ViewGroup container, String url) {
        // rootView must be assigned first because the three calls below look up views in it.
        rootView = inflater.inflate(R.layout.fragment_base_web_view, container, false);
        initWebView(0);
        initPullRefresh();
        loadUrl(url);
        return rootView;
    }
}
