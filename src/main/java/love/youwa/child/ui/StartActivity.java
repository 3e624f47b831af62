/*
 * Splash screen. It goes full screen, hides navigation, starts the application's loads of the
 * start-ad url and today's picture and the join-code upload, and shows the ad image if a url is
 * already stored. A background thread waits 1.5 s and then messages the handler. On the main
 * thread, the handler opens JoinCodeActivity on the first run and DayActivity otherwise, then
 * finishes the splash.
 */
package love.youwa.child.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import cn.tlt.android.common.Util;
import cn.tlt.android.common.cache.ImageCache;
import cn.tlt.android.common.cache.ImageFetcher;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import love.youwa.child.R;
import love.youwa.child.app.ChildApplication;
import love.youwa.child.ui.util.SystemUiHider;
import love.youwa.child.util.Common;

public class StartActivity extends FragmentActivity {
    private ImageFetcher imageFetcher;
    private ImageView imageView;
    private SystemUiHider mSystemUiHider;

    private static final int HIDER_FLAGS = SystemUiHider.FLAG_HIDE_NAVIGATION;

    /**
     * Created during construction on the main thread, so it runs there; the sleeping worker thread
     * hands the navigation off through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the activity is already finishing when the delay ends, no next screen is started.
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent();
            if (Common.isFirstRunApp(getApplicationContext())) {
                intent.setClass(StartActivity.this, JoinCodeActivity.class);
            } else {
                intent.setClass(StartActivity.this, DayActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        Util.fullScreen(this, false);

        setContentView(R.layout.activity_start);

        imageView = (ImageView) findViewById(R.id.fullscreen_content);
        mSystemUiHider = SystemUiHider.getInstance(this, imageView, HIDER_FLAGS);
        mSystemUiHider.hide();

        ChildApplication.getInstance().loadStartAdsUrl();
        ChildApplication.getInstance().loadTodayPic();
        ChildApplication.getInstance().uploadJoinCode();

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "love_youwa_child_img_cache");
        // Gives a quarter of the available memory to the in-memory image cache.
        cacheParams.setMemCacheSizePercent(0.25f);
        // Requested image size 720 by 1280; the fetcher is given the application context.
        imageFetcher = new ImageFetcher(getApplicationContext(), 720, 1280);
        imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        String url = Common.getStartAdsUrl(this);
        // With no stored url (null or empty) nothing is fetched, and the image view keeps what the
        // layout gave it.
        if (url != null && !url.equals("")) {
            Common.log("load ads pic: " + url);
            imageFetcher.loadImage(url, imageView);
        }

        // Show the splash briefly, then move on to the next screen
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (Exception e) {
                } finally {
                    // Sent from finally, so navigation still happens if the sleep is interrupted;
                    // the handler ignores the message code 1.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
