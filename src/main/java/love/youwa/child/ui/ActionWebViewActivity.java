/*
 * Shows a web page passed in by the launching Intent, reusing the web view, loading spinner,
 * pull-to-refresh frame and message handler set up by BaseWebViewActivity. onCreate wires the view
 * and refresh header first, then reads the url, title and login values from the extras and loads
 * the url. The action bar is rebuilt here so its right button opens a drop-down menu whose two
 * entries post MSG_FAV or MSG_SHARE to the inherited handler, which runs the matching page script.
 */
package love.youwa.child.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import love.youwa.child.R;
import love.youwa.child.util.Common;

public class ActionWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the base layout, because initWebView and
        // initPullRefresh look up views in it; initWebView must also come before loadUrl, which
        // calls into the web view.
        initWebView(0);
        initPullRefresh();

        Intent it = getIntent();
        // Expects extras with the keys url, title and login; title is read again later by
        // onCreateOptionsMenu to label the action bar.
        Bundle data = it.getExtras();
        url = data.getString("url");
        title = data.getString("title");
        loginFlag = data.getString("login");
        loadUrl(url);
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
        actionBarRightButton.setTypeface(iconFont);

        actionBar.setTitle(title);

        actionBarCenterButton.setText(title);
        actionBarRightButton.setText(getString(R.string.popup_window_more));
        actionBarRightButton.setTextColor(Common.getColor("#01c8a9"));
        // The left button acts like the Back key: it steps back in the page history while there is
        // one, otherwise it closes the activity.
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
                initRightActionBar(v);
            }
        });

        return true;
    }

    /**
     * Builds a fresh popup on every tap and anchors it below the tapped view; the true flag makes
     * it focusable, so it takes key and touch input while shown.
     */
    public void initRightActionBar(View view) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View mView = mLayoutInflater.inflate(R.layout.popup_window_fav, null);

        final PopupWindow mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView favText = (TextView) mView.findViewById(R.id.action_web_view_fav_text);
        TextView shareText = (TextView) mView.findViewById(R.id.action_web_view_share_text);

        favText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favouriting is left to the page: the handler turns MSG_FAV into a call to the
                // page's fav_page() script, and the popup is dismissed right after posting, before
                // that script runs.
                handler.sendEmptyMessage(MSG_FAV);
                mPopupWindow.dismiss();
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the fav entry, with MSG_SHARE becoming a call to share_page().
                handler.sendEmptyMessage(MSG_SHARE);
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling instead of being
        // consumed here.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.darkgray));
        mPopupWindow.showAsDropDown(view);
    }

}
