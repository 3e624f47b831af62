package love.youwa.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.example.server.AppServer;
import com.tencent.smtt.sdk.CookieManager;
import love.youwa.child.app.ChildApplication;
import love.youwa.child.util.Common;
import love.youwa.child.widget.YouwaWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host set-up of every test: the app inside Robolectric with the server stand-in on this
 * machine, and the helpers that drive its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ChildApplication app;

    @Before
    public void setUpHost() throws Exception {
        AppServer.start();
        // Cleared before every test, so received and lastPost hold only this test's requests.
        AppServer.clear();
        app = ChildApplication.getInstance();
        // A device gives every app a native library folder; React Native needs one.
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
    }

    /** Lets real threads and the main looper run together for ms milliseconds. */
    protected static void run(long ms) throws InterruptedException {
        // Runs in steps of 50 ms, so ms is rounded up: 120 gives three steps, 150 ms. A value of 0
        // or less runs nothing. The real sleep lets worker threads post, and idleFor runs what
        // they posted.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s. The condition is checked once more after the
        // last round, so a success during it still passes.
        for (int t = 0; t < 100 && !condition.getAsBoolean(); t++) {
            run(50);
        }
        assertTrue("waited 5 s in vain", condition.getAsBoolean());
    }

    protected static void shadowIdle() {
        // Runs what is due on the main looper now without moving its clock. Delayed messages stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        // extras are key, value pairs. An odd count throws ArrayIndexOutOfBoundsException at the
        // last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup takes the screen through create, start, post-create, resume and visible.
        // shadowIdle then runs what those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowIdle();
        return activity;
    }

    protected Intent nextStarted() {
        // Takes the intent off the queue of started activities, so each is seen once. Returns null
        // when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen started last, checked by its class; its intent for the extras. */
    protected Intent assertStarted(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The titles of the tab strip under root. */
    protected static String titles(View root) {
        // The strip's children are taken as TextViews, as PagerSlidingTabStrip.addTab makes them.
        ViewGroup strip = (ViewGroup) root.findViewById(R.id.pager_tabstrip);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.append(i > 0 ? " " : "").append(((TextView) strip.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The site's login: its page sets the auth cookie, which the app reads back. */
    protected void login(String auth) {
        // Sets the cookie as the site's page would. getAuth with true then reads it, so the app
        // holds the token.
        CookieManager.getInstance().setCookie(Common.SITE, "auth=" + auth);
        Common.getAuth(app, true);
    }

    protected static ShadowWebView shadowWeb(YouwaWebView webView) {
        // The X5 view's inner view is taken as a system WebView, whose Robolectric shadow records
        // loads and reloads.
        return shadowOf((android.webkit.WebView) webView.getView());
    }
}
