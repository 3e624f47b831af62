/*
 * Reads the text from one field when the send button is tapped and posts it to the site's tweet
 * publish action, together with values from the launching intent and the saved auth. YouwaHttp
 * reports back through the callback: success closes the screen, while failure only shows a toast
 * and leaves the text in place for another try.
 */
package love.youwa.child.tweet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;

import love.youwa.child.R;
import love.youwa.child.net.YouwaHttp;
import love.youwa.child.net.YouwaHttpInterface;
import love.youwa.child.ui.BaseActivity;
import love.youwa.child.util.Common;

/**
 * Writes a post: the text goes to the site with its type, the tags it was opened with and the
 * user's auth, and the screen closes once the site has it.
 */
public class PublishedActivity extends BaseActivity {
    /**
     * Used when the launching intent has no type extra, and sent as the string "1".
     */
    public static final int TYPE_TWEET = 1;

    private EditText contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published);
        contentText = (EditText) findViewById(R.id.published_text);
        findViewById(R.id.published_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String content = contentText.getText().toString().trim();
        // Trimming first means input of only whitespace is also refused, with a toast and no
        // request.
        if (content.equals("")) {
            Common.toast("请输入内容", this);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("type", String.valueOf(getIntent().getIntExtra("type", TYPE_TWEET)));
        params.put("tags", getIntent().getStringExtra("tags"));
        // false reads the stored value without refreshing it from the cookie store, so it is null
        // when no auth has been saved.
        params.put("auth", Common.getAuth(this, false));
        YouwaHttp.postString(Common.url("tweet&do=publish"), params, new YouwaHttpInterface() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object obj) {
                Common.toast("发布成功", PublishedActivity.this);
                // The screen closes only here, once the site has accepted the post.
                finish();
            }

            @Override
            public void onFail(String error) {
                Common.toast("发布失败", PublishedActivity.this);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
