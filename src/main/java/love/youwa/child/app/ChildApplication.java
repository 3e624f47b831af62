/*
 * Application subclass that publishes itself through a static field at startup and registers a
 * push notification click handler that saves one extra name/value pair through Common. It also
 * offers four network calls to the app server. Two of them post device identifiers from Common
 * with the asynchronous client and only log the result. The other two start a background thread
 * that runs a synchronous GET and stores the response text through Common. All four reach the
 * context through getInstance(), so they depend on onCreate having run first.
 */
package love.youwa.child.app;

import android.app.Application;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import love.youwa.child.util.Common;

public class ChildApplication extends Application {
    private PushAgent mPushAgent;
    public UmengNotificationClickHandler notificationClickHandler;
    /**
     * Assigned in onCreate, so getInstance() returns null until the platform has created the
     * Application.
     */
    public static ChildApplication application;

    public static ChildApplication getInstance() {
        return application;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Stored before anything else so the static accessor already works when the click handler
        // or the upload methods use it.
        application = this;
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setPushCheck(true);
        mPushAgent.setDebugMode(true);
        // 处理push消息中的扩展参数
        notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // The superclass call runs first so the default launch still happens; the extras
                // are saved after it.
                super.launchApp(context, uMessage);
                Map<String, String> keyMaps = uMessage.extra;
                // Both keys must be present, so a message with only one of them, or with no extras
                // map at all, saves nothing.
                if (keyMaps != null && keyMaps.containsKey("youwa_notice_name") && keyMaps.containsKey("youwa_notice_value")) {
                    String keyName = keyMaps.get("youwa_notice_name");
                    String keyValue = keyMaps.get("youwa_notice_value");
                    // containsKey can be true for a key mapped to null, so each value is checked
                    // again before saving.
                    if (keyName != null && keyValue != null) {
                        Common.setNoticeParam(context, keyName, keyValue);
                    }
                }
            }
        };
        // The handler built above runs only after it is registered here.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Posts the device code from Common.getPhoneCode as the uuid field. The call returns at once,
     * and the outcome is only logged and never retried.
     */
    public final void uploadMacUrl() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uuid", Common.getPhoneCode(getInstance().getApplicationContext()));
        client.post("http://app.example/index.php?action=util&do=mac_url&client=android", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Common.log("upload success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Common.log("upload fail");
            }
        });
    }

    public final void uploadJoinCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The same device code is sent here under the name mac_code, along with the join code.
        params.put("mac_code", Common.getPhoneCode(getInstance().getApplicationContext()));
        params.put("code", Common.getJoinCode(getInstance().getApplicationContext()));
        // getPhoneCode and getJoinCode are called a second time just for logging, so each one runs
        // twice per upload.
        Common.log("mac_code=" + Common.getPhoneCode(getInstance().getApplicationContext()));
        Common.log("code=" + Common.getJoinCode(getInstance().getApplicationContext()));
        client.post("http://app.example/index.php?action=util&do=join_code&client=android", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The response bytes are decoded with the platform default charset.
                Common.log("upload join code success: " + new String(bytes));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Common.log("upload join code fail");
            }
        });
    }

    /**
     * SyncHttpClient blocks its calling thread, so the GET runs on a new thread, and both
     * callbacks run on that thread rather than the main thread.
     */
    public final void loadStartAdsUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncHttpClient client = new SyncHttpClient();
                client.get("http://app.example/index.php?action=util&do=start_pic&client=android", new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Common.log("ads load fail");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Common.log("ads load success: " + responseString);
                        // The whole response body is stored as received, and nothing checks its
                        // format first.
                        Common.setStartAdsUrl(responseString, ChildApplication.getInstance().getApplicationContext());
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern as loadStartAdsUrl, but the response is stored through Common.setTodayPic.
     */
    public final void loadTodayPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncHttpClient client = new SyncHttpClient();
                client.get("http://app.example/index.php?action=util&do=today_pic&client=android", new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Common.log("today pic load fail");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Common.log("today load success: " + responseString);
                        Common.setTodayPic(responseString, ChildApplication.getInstance().getApplicationContext());
                    }
                });
            }
        }).start();
    }
}
