package love.youwa.child.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.message.PushAgent;

/**
 * Web page shown with the action bar hidden; tapping the page toggles the bar.
 */
public class PicListWebViewActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        initWebView(0);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");

        loadUrl(url);
        // Hidden after loadUrl so the page starts full screen; a tap on the page is the only way
        // to bring the bar back. The page takes its touches itself, so its taps are watched by a
        // touch listener: a click listener would never be called.
        getSupportActionBar().hide();
        final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (getSupportActionBar().isShowing()) {
                    getSupportActionBar().hide();
                } else {
                    getSupportActionBar().show();
                }
                return false;
            }
        });
        webView.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                return false;
            }
        });
    }
}
