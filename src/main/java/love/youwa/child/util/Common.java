package love.youwa.child.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.shell.MainReactPackage;
import com.tencent.smtt.sdk.CookieManager;
import com.umeng.socialize.controller.UMSocialService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import love.youwa.child.app.ChildApplication;
import love.youwa.child.react.module.TweetReactPackage;

/**
 * Shared helpers: the values the app keeps in SharedPreferences, the site's URLs, the auth cookie,
 * share, toast, pictures and the React instance shared by the tab pages.
 */
public class Common {
    /**
     * The base of url(), isSafeLink and the cookie that getAuth reads.
     */
    public static final String SITE = "http://app.example";

    /**
     * The file holding every saved value; renaming it loses all of them.
     */
    private static final String PREFS = "love_youwa_child";
    /**
     * The same name serves as the cookie name and the preference key.
     */
    private static final String KEY_AUTH = "auth";

    private static Typeface iconFont;
    private static ReactInstanceManager reactManager;

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void save(Context ctx, String key, String value) {
        // apply writes to disk later, but a read right after in this process already sees the
        // value.
        prefs(ctx).edit().putString(key, value).apply();
    }

    private static String read(Context ctx, String key) {
        // null when the key was never saved. Saving null removes the key, which
        // setNoticeParam(ctx, null, null) uses to clear the notice.
        return prefs(ctx).getString(key, null);
    }

    public static void setNoticeParam(Context ctx, String name, String value) {
        save(ctx, "notice_name", name);
        save(ctx, "notice_value", value);
    }

    /**
     * The name and value of the push notice clicked last, or null when there is none.
     */
    public static String[] getNoticeParam(Context ctx) {
        String name = read(ctx, "notice_name");
        String value = read(ctx, "notice_value");
        // A notice counts only when both parts are saved; with one missing there is none.
        return name == null || value == null ? null : new String[]{name, value};
    }

    /**
     * An id made on the first call and kept, so it stays the same for this install.
     */
    public static synchronized String getPhoneCode(Context ctx) {
        // Synchronized, so two first calls in this process cannot make two different ids.
        String code = read(ctx, "phone_code");
        if (code == null) {
            code = UUID.randomUUID().toString();
            save(ctx, "phone_code", code);
        }
        return code;
    }

    public static String getJoinCode(Context ctx) {
        return read(ctx, "join_code");
    }

    public static void setJoinCode(Context ctx, String code) {
        save(ctx, "join_code", code);
    }

    public static void log(Object obj) {
        Log.d("youwa", String.valueOf(obj));
    }

    public static void setStartAdsUrl(String url, Context ctx) {
        save(ctx, "start_ads_url", url);
    }

    public static String getStartAdsUrl(Context ctx) {
        return read(ctx, "start_ads_url");
    }

    public static void setTodayPic(String json, Context ctx) {
        save(ctx, "today_pic", json);
    }

    public static String getTodayPic(Context ctx) {
        return read(ctx, "today_pic");
    }

    /**
     * True on the first call of this install only.
     */
    public static boolean isFirstRunApp(Context ctx) {
        // The key is absent on the first call, so it defaults to true; false is then saved.
        boolean first = prefs(ctx).getBoolean("first_run", true);
        if (first) {
            prefs(ctx).edit().putBoolean("first_run", false).apply();
        }
        return first;
    }

    public static Typeface getTypeface(Context ctx) {
        // Loaded on the first call and kept for the process; later calls do not use ctx.
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/iconfont.ttf");
        }
        return iconFont;
    }

    public static int getColor(String color) {
        // A bad string makes parseColor throw IllegalArgumentException; "#FF0000" gives
        // 0xFFFF0000.
        return Color.parseColor(color);
    }

    /**
     * Puts the saved auth into the web views' cookie store for the url.
     */
    public static void setCookie(Context ctx, String url) {
        String auth = getAuth(ctx, false);
        // Without a saved auth no cookie is set.
        if (auth != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, KEY_AUTH + "=" + auth);
        }
    }

    /**
     * The saved auth; with reflush it is first read again from the cookie the site's pages set.
     */
    public static String getAuth(Context ctx, boolean reflush) {
        if (reflush) {
            String auth = null;
            // The cookies come as e.g. "a=1; auth=xyz", split on ";" and then at the first "=".
            String cookies = CookieManager.getInstance().getCookie(SITE);
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    // The limit of 2 keeps "=" inside values: "auth=ab==" gives "ab==".
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(KEY_AUTH)) {
                        // If auth appears more than once, the last one wins.
                        auth = pair[1];
                    }
                }
            }
            // When the cookie is gone, saving null removes the saved auth as well.
            save(ctx, KEY_AUTH, auth);
        }
        return read(ctx, KEY_AUTH);
    }

    /**
     * The two ints are 0 from every caller; the share service takes no such settings.
     */
    public static void share(String title, String content, String url, String pic, Context context,
                             UMSocialService controller, int flag1, int flag2,
                             UMSocialService.ShareListener listener) {
        controller.openShare(context, title, content, url, listener);
    }

    /**
     * Shows the toast on the main thread, so React's module thread may call it too.
     */
    public static void toast(final String message, final Context ctx) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static synchronized ReactInstanceManager getReactManager() {
        // Built once per process and shared; the bundle comes from the assets, without developer
        // support.
        if (reactManager == null) {
            reactManager = ReactInstanceManager.builder()
                    .setApplication(ChildApplication.getInstance())
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModuleName("index.android")
                    .addPackage(new MainReactPackage())
                    .addPackage(new TweetReactPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }
        return reactManager;
    }

    /**
     * The width and height of the picture at src, or null when it cannot be had.
     */
    public static int[] getImageWithAndHeight(String src) {
        // Downloads the picture, so this blocks; call it off the main thread.
        byte[] data = getImage(src);
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // An undecodable picture leaves outWidth at -1, which gives null.
        return options.outWidth > 0 ? new int[]{options.outWidth, options.outHeight} : null;
    }

    public static String url(String action) {
        // url("help&do=my_list") gives SITE + "/index.php?action=help&do=my_list&client=android".
        return SITE + "/index.php?action=" + action + "&client=android";
    }

    /**
     * True for a page that the web views load themselves: the portal, its mirror and 192.168
     * addresses over http, and the payment site over http or https; the host is matched whole.
     */
    public static boolean isOwnPage(String url, String mirror) {
        // A url without a host gives "null" here, so the compares below cannot throw.
        String host = String.valueOf(Uri.parse(url).getHost());
        return url.startsWith("http://") && (host.equals("portal.example") || host.equals(mirror)
                || host.matches("192\\.168\\.\\d+\\.\\d+"))
                || (url.startsWith("http://") || url.startsWith("https://"))
                && (host.equals("alipay.com") || host.endsWith(".alipay.com"));
    }

    public static boolean isSafeLink(String link) {
        // The trailing "/" keeps a host that only starts with the site's name, such as
        // app.exampleX, from matching.
        return link != null && link.startsWith(SITE + "/");
    }

    public static String urlEncode(String s) {
        try {
            // UTF-8 is always supported, so the catch should not be reached; spaces become "+".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * The bytes at url, or null when the download fails.
     */
    public static byte[] getImage(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any response but 200 gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            // Every failure is logged, and callers get null instead of an exception.
            log(e.getMessage());
            return null;
        }
    }
}
