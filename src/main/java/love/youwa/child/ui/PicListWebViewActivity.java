package love.youwa.child.ui;

import android.content.Intent;
import android.os.Bundle;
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
        // Hidden after loadUrl so the page starts full screen; the click listener below is the
        // only way to bring the bar back.
        getSupportActionBar().hide();
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportActionBar().isShowing()) {
                    getSupportActionBar().hide();
                } else {
                    getSupportActionBar().show();
                }
            }
        });
    }
}
