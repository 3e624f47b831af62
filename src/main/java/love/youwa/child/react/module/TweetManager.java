/*
 * Exposes native actions to JavaScript as the "TweetManager" bridge module. These cover toasts,
 * the auth lookup, image sizes, in-app or external web pages, native screens, sharing, saving
 * pictures and the main screen's badge. Methods that start or close screens use
 * getCurrentActivity, so they need an activity in the foreground. savePic, hideBadge and showBadge
 * cast the current activity to a specific class and turn a failed cast into a toast. Results reach
 * JavaScript only through Callback arguments, and getAuth and getImageSize each invoke their
 * callback exactly once.
 */
package love.youwa.child.react.module;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import cn.com.duiba.credits.CreditActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import love.youwa.child.MainActivity;
import love.youwa.child.react.activity.TweetPicViewActivity;
import love.youwa.child.ui.ActionWebViewActivity;
import love.youwa.child.ui.BaseActivity;
import love.youwa.child.ui.TweetActionWebViewActivity;
import love.youwa.child.ui.UtilWebViewActivity;
import love.youwa.child.util.Common;

public class TweetManager extends ReactContextBaseJavaModule {

    public static int MESSAGE_IMAGE_WIDTH_AND_HEIGHT = 1;

    private HashMap<String, Callback> callbacks = new HashMap<>();

    public TweetManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        // JavaScript looks this module up under this name in NativeModules, so the two sides must
        // match.
        return "TweetManager";
    }

    @ReactMethod
    public void toast(String message) {
        // The toast is shown with the application context, not the current activity.
        Common.toast(message, this.getReactApplicationContext());
    }

    @ReactMethod
    public void getAuth(boolean isReflush, Callback callback) {
        // isReflush is passed straight to Common.getAuth, and the returned string is the
        // callback's only argument.
        String auth = Common.getAuth(this.getReactApplicationContext(), isReflush);
        callback.invoke(auth);
    }

    @ReactMethod
    public void getImageSize(String src, Callback callback) {
        // Elements 0 and 1 of the array are passed in that order. A null array is reported as 0,
        // 0, so the callback always receives two numbers.
        int[] size = Common.getImageWithAndHeight(src);
        if (size == null) {
            callback.invoke(0, 0);
        } else {
            callback.invoke(size[0], size[1]);
        }
    }

    @ReactMethod
    public void tweetDetailEvent(int id, String subject) {
        // For example, id 42 builds Common.url("tweet&do=detail&id=42"); subject becomes the title
        // extra and fav_type is 0.
        String url = Common.url("tweet&do=detail&id=" + String.valueOf(id));
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", subject);
        intent.putExtra("fav_type", 0);
        intent.setClass(this.getReactApplicationContext(), ActionWebViewActivity.class);
        this.getCurrentActivity().startActivity(intent);
    }


    @ReactMethod
    public void openActionUrl(String title, String link) {
        // Links accepted by Common.isSafeLink open in the in-app ActionWebViewActivity. Any other
        // link goes to a system ACTION_VIEW intent, which lets an outside app such as a browser
        // handle it.
        if (Common.isSafeLink(link)) {
            Intent intent = new Intent();
            intent.putExtra("url", link);
            intent.putExtra("title", title);
            intent.putExtra("fav_type", 0);
            intent.setClass(this.getReactApplicationContext(), ActionWebViewActivity.class);
            this.getCurrentActivity().startActivity(intent);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            this.getCurrentActivity().startActivity(i);
        }
    }

    @ReactMethod
    public void openUrl(String title, String link) {
        // Same split as openActionUrl, except that accepted links open in UtilWebViewActivity and
        // no fav_type extra is set.
        if (Common.isSafeLink(link)) {
            Intent intent = new Intent();
            intent.putExtra("url", link);
            intent.putExtra("title", title);
            intent.setClass(this.getReactApplicationContext(), UtilWebViewActivity.class);
            this.getCurrentActivity().startActivity(intent);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            this.getCurrentActivity().startActivity(i);
        }
    }

    @ReactMethod
    public void tweetTagEvent(String tag) {
        // The tag is URL-encoded only for the query string; the title and tags extras carry it
        // unchanged.
        String url = Common.url("tweet&do=index&tags=" + Common.urlEncode(tag));
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", tag);
        intent.putExtra("tags", tag);
        intent.setClass(this.getReactApplicationContext(), TweetActionWebViewActivity.class);
        this.getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void login() {
        String loginUrl = Common.url("login&do=login");
        Intent intent = new Intent();
        intent.putExtra("url", loginUrl);
        intent.putExtra("title", "登录到有娃");
        intent.putExtra("login", "yes");
        // The intent's class is resolved against BaseActivity.baseActivity, which must have been
        // set; the caller's onActivityResult checks REQUEST_LOGIN for the login result.
        intent.setClass(BaseActivity.baseActivity, UtilWebViewActivity.class);
        this.getCurrentActivity().startActivityForResult(intent, BaseActivity.REQUEST_LOGIN);
    }

    @ReactMethod
    public void share(String title, String content, String link, String thumb) {
        // BaseActivity.mController is read from a static field; the two zeros and the null are
        // passed to Common.share unchanged.
        Common.share(title, content, link, thumb, this.getCurrentActivity(), BaseActivity.mController, 0, 0, null);
    }

    @ReactMethod
    public void tweetPicViewEvent(int tweetId, int picIndex) {
        // TweetPicViewActivity hands these extras to its React component as initial props.
        Bundle bundle = new Bundle();
        bundle.putInt("tweetId", tweetId);
        bundle.putInt("picIndex", picIndex);
        Intent intent = new Intent();
        intent.setClass(this.getReactApplicationContext(), TweetPicViewActivity.class);
        intent.putExtras(bundle);
        this.getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void exchange() {
        Intent intent = new Intent();
        // The colors are passed as hex strings in the navColor and titleColor extras, and the
        // start page comes from Common.url("score&do=login").
        intent.setClass(this.getReactApplicationContext(), CreditActivity.class);
        //设置顶部颜色
        intent.putExtra("navColor", "#01c8a9");
        intent.putExtra("titleColor", "#ffffff");

        //设置链接
        String nologinUrl = Common.url("score&do=login");
        intent.putExtra("url", nologinUrl);
        this.getCurrentActivity().startActivity(intent);

        //设置分享的回调
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
            @Override
            public void onLocalRefresh(WebView mWebView, String url) {

            }

            @Override
            public void onLoginClick(WebView mWebView, String url) {
            }

            @Override
            public void onShareClick(WebView mWebView, String url, String imgUrl, String title, String subTitle) {
                Common.share(title, title, url, imgUrl, mWebView.getContext(), BaseActivity.mController, 0, 0, null);
            }

            @Override
            public void onCopyCode(WebView mWebView, String code) {
                // The clipboard service is taken from the current React activity, not from the web
                // view's context, so an activity must be attached when a code is copied.
                ClipboardManager clipboard = (ClipboardManager) getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                //复制
                ClipData clip = ClipData.newPlainText("simple text", code);
                clipboard.setPrimaryClip(clip);
                Common.toast("已复制", mWebView.getContext());
            }
        };
    }

    @ReactMethod
    public void closeWindow() {
        Common.log(this.getCurrentActivity());
        // Finishes whichever activity is in front, for example TweetPicViewActivity when the
        // picture viewer calls this.
        this.getCurrentActivity().finish();
    }

    @ReactMethod
    public void savePic(String picUrl) {
        Activity currentActivity = this.getCurrentActivity();
        try {
            // The cast throws ClassCastException when a different activity is in front, and the
            // catch turns that into a toast. A null activity passes the cast and is skipped.
            TweetPicViewActivity activity = (TweetPicViewActivity) currentActivity;
            if (activity != null) {
                activity.showSaveMenu(picUrl);
            }
        } catch (Exception e) {
            Common.toast("系统错误，请稍后再试", this.getCurrentActivity());
        }
    }

    @ReactMethod
    public void hideBadge(String tabKey) {
        Activity currentActivity = this.getCurrentActivity();
        try {
            // Same cast pattern: only MainActivity has msgHandler. The badge change is posted as a
            // message, so the handler applies it on its own thread.
            MainActivity activity = (MainActivity) currentActivity;
            if (activity != null) {
                // The tabKey argument is not used.
                activity.msgHandler.sendEmptyMessage(MainActivity.MSG_HIDE_BADGE);
            }
        } catch (Exception e) {
            Common.log(e.getMessage());
            Common.toast("系统错误，请稍后再试-1", this.getCurrentActivity());
        }
    }

    @ReactMethod
    public void showBadge(int num) {
        Activity currentActivity = this.getCurrentActivity();
        try {
            MainActivity activity = (MainActivity) currentActivity;
            if (activity != null) {
                Message msg = new Message();
                // The badge count travels in arg1.
                msg.arg1 = num;
                msg.what = MainActivity.MSG_SHOW_BADGE;
                // MSG_SHOW_BADGE in what tells the handler which action to take.
                activity.msgHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            Common.log(e.getMessage());
            Common.toast("系统错误，请稍后再试-2", this.getCurrentActivity());
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
