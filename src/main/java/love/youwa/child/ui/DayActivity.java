/*
 * Full-screen splash that shows today's picture with its date and a line of text, counts down,
 * slowly zooms the picture and then opens MainActivity. onCreate fills the date from the device
 * calendar, then overwrites it with the saved JSON from Common.getTodayPic when present and starts
 * the picture download. Two background threads drive the timing through the handler: one posts
 * MSG_BEGIN_TO_BIG after 100 ms to start a 3 second zoom whose end posts MSG_TO_BIG_END, and one
 * posts MSG_COUNT_DOWN once a second with 4 down to 0. Tapping the cancel text opens MainActivity
 * at once.
 */
package love.youwa.child.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tlt.android.common.Util;
import cn.tlt.android.common.cache.ImageCache;
import cn.tlt.android.common.cache.ImageFetcher;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Calendar;

import love.youwa.child.MainActivity;
import love.youwa.child.R;
import love.youwa.child.ui.util.SystemUiHider;
import love.youwa.child.util.Common;

import org.json.JSONObject;

public class DayActivity extends FragmentActivity {

    private ImageView imageView;
    private TextView cancelTextView;
    private TextView countTextView;

    private ImageFetcher imageFetcher;

    private SystemUiHider mSystemUiHider;
    /**
     * Hands SystemUiHider the flag that hides the navigation bar as well.
     */
    private static final int HIDER_FLAGS = SystemUiHider.FLAG_HIDE_NAVIGATION;

    private TextView dayView;
    private TextView weekView;
    private TextView monthView;
    private TextView infoView;

    public static final int MSG_BEGIN_TO_BIG = 0;
    public static final int MSG_TO_BIG_END = 1;
    public static final int MSG_COUNT_DOWN = 2;

    /**
     * Every view change and the switch to MainActivity happen here on the main thread, because the
     * timer threads must not touch views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BEGIN_TO_BIG:
                    // Scales from 1.0 to 1.2 on both axes around the view's center (0.5 of its own
                    // width and height); fillAfter keeps the enlarged frame after the 3000 ms run.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    AnimationSet toBigAnimationSet = new AnimationSet(true);
                    toBigAnimationSet.addAnimation(scaleAnimation);
                    toBigAnimationSet.setDuration(3000);
                    toBigAnimationSet.setFillAfter(true);
                    toBigAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // MSG_TO_BIG_END is posted from a short-lived thread after a 1 ms
                            // sleep instead of being handled inline; the finally block sends it
                            // even if the sleep is interrupted.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1);
                                    } catch (Exception e) {
                                    } finally {
                                        handler.sendEmptyMessage(MSG_TO_BIG_END);
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    imageView.startAnimation(toBigAnimationSet);
                    break;
                case MSG_TO_BIG_END:
                    Intent intent = new Intent();
                    intent.setClass(DayActivity.this, MainActivity.class);
                    //启动Activity
                    startActivity(intent);
                    // Fades between splash and main screen; finishing removes the splash so Back
                    // from MainActivity does not return to it.
                    DayActivity.this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    //关闭Activity
                    DayActivity.this.finish();
                    break;
                case MSG_COUNT_DOWN:
                    // arg1 carries the seconds left, as sent by the countdown thread.
                    int countDown = msg.arg1;
                    countTextView.setText(String.valueOf(countDown));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports the app start to the push agent before any layout work.
        PushAgent.getInstance(this).onAppStart();

        Util.fullScreen(this, false);
        setContentView(R.layout.activity_day);

        imageView = (ImageView) findViewById(R.id.day_pic);
        mSystemUiHider = SystemUiHider.getInstance(this, imageView, HIDER_FLAGS);
        mSystemUiHider.hide();

        dayView = (TextView) findViewById(R.id.day_today);
        monthView = (TextView) findViewById(R.id.day_month);
        weekView = (TextView) findViewById(R.id.day_week);
        infoView = (TextView) findViewById(R.id.day_info);
        countTextView = (TextView) findViewById(R.id.day_count_down_second);

        // Texts sit slightly translucent over the picture: 0.8 for the date fields and countdown,
        // 0.6 for the info line.
        countTextView.setAlpha(0.8f);
        dayView.setAlpha(0.8f);
        monthView.setAlpha(0.8f);
        weekView.setAlpha(0.8f);
        infoView.setAlpha(0.6f);

        // Font from assets/fonts/day.otf for the three date fields only; the info and countdown
        // texts keep the default.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/day.otf");
        dayView.setTypeface(typeface);
        monthView.setTypeface(typeface);
        weekView.setTypeface(typeface);

        cancelTextView = (TextView) findViewById(R.id.day_cancel_text_view);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DayActivity.this, MainActivity.class);
                //启动Activity
                startActivity(intent);

                //关闭Activity
                DayActivity.this.finish();
            }
        });

        // Calendar defaults come first so a date still shows when no saved picture exists or its
        // JSON cannot be read.
        setDefault();
        String today = Common.getTodayPic(this);
        // The saved value is a JSON object with string keys pic, day, month, week and info; bad
        // JSON or a missing key throws, is caught and logged, and fields set before the failure
        // keep their new values.
        if (today != null && !today.equals("")) {
            try {
                final JSONObject obj = new JSONObject(today);

                ImageCache.ImageCacheParams cacheParams =
                        new ImageCache.ImageCacheParams(DayActivity.this, "love_youwa_child_img_cache");
                cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
                // Images are fetched at up to 720 by 1280 and cached under the given name, with a
                // quarter of app memory for the memory cache.
                imageFetcher = new ImageFetcher(getApplicationContext(), 720, 1280);
                imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

                Common.log("load today pic: " + obj.getString("pic"));

                imageFetcher.loadImage(obj.getString("pic"), imageView);

                dayView.setText(obj.getString("day"));
                monthView.setText(obj.getString("month"));
                weekView.setText(obj.getString("week"));
                infoView.setText(obj.getString("info"));
            } catch (Exception e) {
                Common.log(e.getMessage());
            }
        }

        // Starts the zoom 100 ms after onCreate by posting to the handler, since views may be
        // changed only on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                } finally {
                    handler.sendEmptyMessage(MSG_BEGIN_TO_BIG);
                }
            }
        }).start();

        // 倒计时线程
        new Thread(new Runnable() {
            // Counts 4, 3, 2, 1, 0: each value is sent after a further 1000 ms, so 0 arrives about
            // 5 seconds in, and the loop ends once countDown reaches -1.
            private int countDown = 4;

            @Override
            public void run() {
                while (countDown >= 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    } finally {
                        // Sent from finally so a tick is still shown if the sleep is interrupted.
                        Message msg = new Message();
                        msg.arg1 = countDown;
                        msg.what = MSG_COUNT_DOWN;
                        handler.sendMessage(msg);
                        countDown--;
                    }
                }
            }
        }).start();
    }

    /**
     * Fills the date fields from the device clock with English abbreviations and sets the default
     * info line.
     */
    public void setDefault() {
        String[] month = {"Jan.", "Feb.", "Mar.", "Apr", "May.", "Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."};
        String[] week = {"Sun.", "Mon.", "Tue.", "Wed.", "Thu.", "Fri.", "Sat."};

        Calendar date = Calendar.getInstance();

        // Calendar.MONTH is 0-based, so it indexes month directly; DAY_OF_WEEK runs from 1 for
        // Sunday to 7 for Saturday, hence the minus one below: Wednesday is 4, giving week[3],
        // Wed.
        int monthInt = date.get(Calendar.MONTH);
        int dayInt = date.get(Calendar.DATE);
        int weekInt = date.get(Calendar.DAY_OF_WEEK);

        monthView.setText(month[monthInt]);
        weekView.setText(week[weekInt - 1]);
        dayView.setText(String.valueOf(dayInt));

        infoView.setText("有娃，轻松做爸妈。");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can record how long this screen
        // was shown.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
