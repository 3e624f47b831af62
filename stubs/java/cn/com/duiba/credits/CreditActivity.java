// Stand-in for the Duiba credits SDK's CreditActivity: the credit mall page in an X5 web view;
// the page's calls go to creditsListener.
package cn.com.duiba.credits;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CreditActivity extends Activity {
    public static CreditsListener creditsListener;

    private WebView webView;

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail,
                String shareTitle, String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int titleColor = Color.parseColor(getIntent().getStringExtra("titleColor"));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(titleColor);
        back.setPadding(32, 32, 32, 32);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText(getTitle());
        title.setTextColor(titleColor);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()); // keeps links inside this web view
        webView.addJavascriptInterface(new Bridge(), "duiba");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        root.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    // Called on a JavaScript thread; handed to the UI thread.
    private class Bridge {
        @JavascriptInterface
        public void share(String url, String thumbnail, String title, String subtitle) {
            dispatch("share", url, thumbnail, title, subtitle);
        }

        @JavascriptInterface
        public void login() {
            dispatch("login");
        }

        @JavascriptInterface
        public void copyCode(String code) {
            dispatch("copyCode", code);
        }

        @JavascriptInterface
        public void localRefresh(String credits) {
            dispatch("localRefresh", credits);
        }

        private void dispatch(final String call, final String... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CreditsListener listener = creditsListener;
                    if (listener == null) {
                        return;
                    } else if (call.equals("share")) {
                        listener.onShareClick(webView, args[0], args[1], args[2], args[3]);
                    } else if (call.equals("login")) {
                        listener.onLoginClick(webView, webView.getUrl());
                    } else if (call.equals("copyCode")) {
                        listener.onCopyCode(webView, args[0]);
                    } else {
                        listener.onLocalRefresh(webView, args[0]);
                    }
                }
            });
        }
    }
}
