package love.youwa.child;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;

import app.example.server.AppServer;
import love.youwa.child.util.Common;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, from the launcher intent, with the stand-in
 * of the app's server on this machine, and prints each screen it reaches with its texts. With
 * -Dfirst.run=true it is the app's first run; without it the app has run before. No test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // JUnit runs the class so the Robolectric runner builds the host. Failures are printed and
        // the exit code is always 0, so the printout is the result. System.exit ends the JVM even
        // while threads started by the server or the app still run.
        JUnitCore.runClasses(StartApp.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        AppServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A device gives every app a native library folder; React Native needs one.
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        if (!Boolean.getBoolean("first.run")) {
            // Without first.run, this earlier call counts as the app's previous run, as the class
            // comment describes.
            Common.isFirstRunApp(app);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most four screens. The loop also stops when a screen starts no other within about 6
        // s.
        for (int screens = 0; intent != null && screens < 4; screens++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            // 60 rounds of 100 ms. Real threads get real time while the paused main looper's clock
            // moves by the same 100 ms. The assignment keeps the started intent for the next
            // screen, and null ends the outer loop.
            for (int waited = 0; waited < 6000 && (intent = shadowOf(app).getNextStartedActivity()) == null; waited += 100) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        System.out.println("== the server received:");
        AppServer.received().forEach(System.out::println);
    }

    private static void print(View view) {
        // Hidden or empty texts are skipped. Groups are always walked, and their hidden texts drop
        // out at isShown.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
