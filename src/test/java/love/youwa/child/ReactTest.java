/*
 * Checks the React screens and TweetManager, the native module their pages call. manager builds
 * the module the way React does, from the app's package with a context resumed on a given
 * activity, so its calls act on that activity. answer captures what a module method hands its
 * callback, and componentCallbacks counts, by reflection, the component callbacks the Application
 * holds, to show a closed React screen leaves none behind.
 */
package love.youwa.child;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import cn.com.duiba.credits.CreditActivity;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import love.youwa.child.react.activity.TweetActivity;
import love.youwa.child.react.activity.TweetPicViewActivity;
import love.youwa.child.react.module.TweetManager;
import love.youwa.child.react.module.TweetReactPackage;
import love.youwa.child.ui.ActionWebViewActivity;
import love.youwa.child.ui.BaseActivity;
import love.youwa.child.ui.TweetActionWebViewActivity;
import love.youwa.child.ui.UtilWebViewActivity;
import love.youwa.child.util.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The React screens and the calls their pages make through TweetManager.
 */
public class ReactTest extends AppTest {
    private static final String LOGO = "http://app.example/images/logo.png";

    /** TweetManager as React makes it from the app's package, with front as the shown activity. */
    private TweetManager manager(Activity front) {
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Resuming sets front as the context's current activity; the module is the first in the
        // package's list.
        context.onResume(front);
        return (TweetManager) new TweetReactPackage().createNativeModules(context).get(0);
    }

    private static String answer(java.util.function.Consumer<com.facebook.react.bridge.Callback> call) {
        // These calls answer before returning, so the one-slot array holds the callback's
        // arguments when read, and Arrays.toString renders them, for example "[tok]".
        Object[][] answer = new Object[1][];
        call.accept(args -> answer[0] = args);
        return Arrays.toString(answer[0]);
    }

    /** The callbacks that the app hands memory warnings to; a live React instance keeps one there. */
    private int componentCallbacks() throws Exception {
        // Reads the private fields that hold the Application's component callbacks; a list not yet
        // made counts as zero.
        Field controller = Application.class.getDeclaredField("mCallbacksController");
        controller.setAccessible(true);
        Object callbacks = controller.get(app);
        Field list = callbacks.getClass().getDeclaredField("mComponentCallbacks");
        list.setAccessible(true);
        List<?> registered = (List<?>) list.get(callbacks);
        return registered == null ? 0 : registered.size();
    }

    @Test
    public void theReactScreensStartWithTheirRootViewAndReleaseTheirInstanceWhenClosed() throws Exception {
        // The count must match before and after both screens: a live React instance keeps a
        // callback there, and destroy must release it.
        int before = componentCallbacks();
        for (Class<? extends Activity> type : Arrays.asList(TweetActivity.class, TweetPicViewActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            // The first child of the content view must be the React root.
            View content = ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(content instanceof ReactRootView);
            screen.destroy();
        }
        assertEquals(before, componentCallbacks());
    }

    @Test
    public void savePicWritesAJpegOfTheServedPictureAndAMissingOneToasts() throws Exception {
        // Marks external storage as mounted so the picture can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TweetPicViewActivity viewer = start(TweetPicViewActivity.class);
        // On the viewer, savePic only records the address in picUrl; the save itself runs from the
        // context menu item.
        manager(viewer).savePic(LOGO);
        assertEquals(LOGO, viewer.picUrl);
        viewer.onContextItemSelected(new RoboMenuItem(TweetPicViewActivity.MENU_SAVE_PIC));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "youwa").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // The first two bytes ffd8 are the JPEG start-of-image marker, so the picture was written
        // as a JPEG.
        assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));

        // An address the server has no picture for ends in a failure toast.
        viewer.picUrl = "http://app.example/images/missing.png";
        viewer.onContextItemSelected(new RoboMenuItem(TweetPicViewActivity.MENU_SAVE_PIC));
        waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tweetManagerOpensTheScreensWithTheirExtras() {
        MainActivity main = start(MainActivity.class);
        // Takes any start the main screen left queued, so later checks see only the manager's.
        nextStarted();
        TweetManager manager = manager(main);
        manager.tweetDetailEvent(42, "详情");
        assertEquals(Common.url("tweet&do=detail&id=42"), assertStarted(ActionWebViewActivity.class).getStringExtra("url"));
        manager.openActionUrl("站内", "http://app.example/a");
        assertEquals("站内", assertStarted(ActionWebViewActivity.class).getStringExtra("title"));
        manager.openUrl("站内", "http://app.example/b");
        assertEquals("http://app.example/b", assertStarted(UtilWebViewActivity.class).getStringExtra("url"));
        // An off-site address opens outside the app as an ACTION_VIEW intent, while a site address
        // opens in UtilWebViewActivity.
        manager.openUrl("站外", "http://other.example/b");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        manager.tweetTagEvent("宝 宝");
        Intent tag = assertStarted(TweetActionWebViewActivity.class);
        // The tag goes into the address URL-encoded as UTF-8 with the space as "+", and is also
        // passed whole in the "tags" extra.
        assertEquals(Common.url("tweet&do=index&tags=%E5%AE%9D+%E5%AE%9D") + " 宝 宝", tag.getStringExtra("url") + " " + tag.getStringExtra("tags"));
        manager.tweetPicViewEvent(7, 2);
        Intent pictures = assertStarted(TweetPicViewActivity.class);
        assertEquals("7 2", pictures.getIntExtra("tweetId", 0) + " " + pictures.getIntExtra("picIndex", 0));
        manager.login();
        // login starts its screen for a result, with REQUEST_LOGIN as the request code.
        assertEquals(BaseActivity.REQUEST_LOGIN, shadowOf(main).getNextStartedActivityForResult().requestCode);
        manager.share("标题", "内容", "http://app.example/s", LOGO);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        // exchange opens the credits screen with the score login address and a bar colour; a code
        // copied there lands on the clipboard.
        manager.exchange();
        Intent credits = assertStarted(CreditActivity.class);
        assertEquals(Common.url("score&do=login") + " #01c8a9", credits.getStringExtra("url") + " " + credits.getStringExtra("navColor"));
        CreditActivity.creditsListener.onCopyCode(new WebView(main), "CODE1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE1", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void tweetManagerAnswersAndDrivesTheShownActivity() {
        login("tok");
        MainActivity main = start(MainActivity.class);
        TweetManager manager = manager(main);
        // getAuth with false answers the auth saved at login.
        assertEquals("[tok]", answer(callback -> manager.getAuth(false, callback)));
        // The logo's size comes back as 32 and 24; a missing picture gives 0 and 0.
        assertEquals("[32, 24]", answer(callback -> manager.getImageSize(LOGO, callback)));
        assertEquals("[0, 0]", answer(callback -> manager.getImageSize("http://app.example/images/missing.png", callback)));
        manager.toast("你好");
        shadowIdle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        View badge = main.findViewById(R.id.main_tab_badge);
        manager.showBadge(3);
        shadowIdle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        // hideBadge with "quan" hides the badge that showBadge showed.
        manager.hideBadge("quan");
        shadowIdle();
        assertEquals(View.GONE, badge.getVisibility());
        // On the main screen, which is not the picture viewer, savePic toasts a system error
        // instead of saving.
        manager.savePic(LOGO);
        shadowIdle();
        assertEquals("系统错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        // closeWindow finishes the activity that is shown.
        manager.closeWindow();
        assertTrue(main.isFinishing());
    }
}
