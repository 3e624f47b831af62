package love.youwa.child.ui;

import android.os.Bundle;

/**
 * A plain page of the site under the standard bar; with the extra login = "yes" it is the login
 * screen, which the page closes with RESULT_OK once the login is done.
 */
public class UtilWebViewActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView(0);
        initPullRefresh();

        // The opener must pass extras with url. title and login may be missing, and are then null.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        // "yes" makes loginDone close this screen with RESULT_OK.
        loginFlag = bundle.getString("login");
        loadUrl(url);
    }
}
