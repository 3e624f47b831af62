/*
 * Web page screen with pull-to-refresh and a custom action bar: the left button steps back through
 * the page history and the right button starts a new post. onCreate reads the url, title, login
 * flag and tags from the intent extras before loading the page. onCreateOptionsMenu builds the bar
 * from title and tags, which relies on onCreate having run first. The right button checks for
 * stored authorization: without it a login page opens in UtilWebViewActivity; with it
 * PublishedActivity opens for a tweet carrying the same tags.
 */
package love.youwa.child.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import love.youwa.child.R;
import love.youwa.child.tweet.PublishedActivity;
import love.youwa.child.util.Common;

public class TweetActionWebViewActivity extends BaseWebViewActivity {
    /**
     * Read from the extras and passed on unchanged to PublishedActivity; null when the extra is
     * absent.
     */
    String tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView(0);

        initPullRefresh();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        loginFlag = bundle.getString("login");
        tags = bundle.getString("tags");

        loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setBackgroundDrawable(getBaseContext()
                .getResources()
                .getDrawable(
                        R.drawable.LoveChildActionBarBackground));
        actionBar.setDisplayShowTitleEnabled(true);
        // This call replaces all display flags, so only the custom view shows and the title
        // enabled above is hidden again.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.activity_tweet_action_bar);

        actionBarLeftButton = (Button) (actionBar.getCustomView().findViewById(
                R.id.love_child_action_bar_left_btn));
        actionBarCenterButton = (Button) (actionBar.getCustomView().findViewById(
                R.id.love_child_action_bar_center_btn));
        actionBarRightButton = (Button) (actionBar.getCustomView().findViewById(
                R.id.love_child_action_bar_right_btn));

        // All three buttons use the icon font; the right one shows the font_add string resource as
        // its label.
        actionBarLeftButton.setTypeface(iconFont);
        actionBarCenterButton.setTypeface(iconFont);
        actionBarRightButton.setTypeface(iconFont);

        //init actionBar
        actionBar.setTitle(title);
        // The title comes from the extras, so a missing title extra leaves the center button
        // without text.
        actionBarCenterButton.setText(title);

        actionBarRightButton.setText(getString(R.string.font_add));
        actionBarRightButton.setTextColor(Common.getColor("#01c8a9"));

        actionBarLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back inside the web view first and closes the screen only when no page
                // history is left.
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
                String auth = Common.getAuth(TweetActionWebViewActivity.this, false);
                // Both null and empty authorization count as logged out.
                if (auth == null || auth.equals("")) {
                    Intent intent = new Intent();
                    // When logged out, this branch opens only the login page; the post screen is
                    // not opened here, so the user must tap again after logging in.
                    intent.putExtra("url", "http://app.example/index.php?action=login&do=login&client=android");
                    intent.putExtra("title", "登录");
                    intent.setClass(TweetActionWebViewActivity.this, UtilWebViewActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", PublishedActivity.TYPE_TWEET);
                    intent.putExtra("tags", tags);
                    intent.setClass(TweetActionWebViewActivity.this, PublishedActivity.class);
                    // CLEAR_TOP: if a PublishedActivity is already in the task, the activities
                    // above it are cleared and that instance is reused instead of another being
                    // stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // No menu items are inflated; true lets the options menu be shown.
        return true;
    }
}
