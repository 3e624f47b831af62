/*
 * Shows a web page with pull-to-refresh and no action bar. onCreate sets up the base class's web
 * view, reads the url, title and login flag from the intent extras and loads the url, and
 * onCreateOptionsMenu then hides the bar.
 */
package love.youwa.child.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;

import love.youwa.child.R;

public class FullScreenWebViewActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView(0);

        initPullRefresh();

        Intent intent = getIntent();
        // The launching intent must carry extras; getExtras returns null when there are none, and
        // the getString call would then throw.
        Bundle bundle = intent.getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        loginFlag = bundle.getString("login");

        loadUrl(url);
    }

    public void initRightActionBar(View v) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setBackgroundDrawable(getBaseContext()
                .getResources()
                .getDrawable(
                        R.drawable.LoveChildActionBarBackground));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.hide();
        return true;
    }
}
