/*
 * Shows a full-screen React Native picture viewer and lets the user save a picture to external
 * storage. onCreate passes the launching intent's extras, the tweetId and picIndex set by
 * TweetManager.tweetPicViewEvent, as initial props to "TweetPicViewReactApp". When JavaScript
 * calls TweetManager.savePic, that reaches showSaveMenu, which stores picUrl and opens the context
 * menu registered on the root view. Choosing the save item starts a background thread that runs
 * savePic, which reads the picUrl field. Lifecycle and back-button events are passed to the
 * ReactInstanceManager in the same way as in TweetActivity.
 */
package love.youwa.child.react.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.tlt.android.common.Util;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;

import love.youwa.child.react.module.TweetReactPackage;
import love.youwa.child.util.Common;

public class TweetPicViewActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView rootView;
    private ReactInstanceManager reactManager;

    /**
     * These item ids are used both when the context menu is built and in the switch in
     * onContextItemSelected, so the two places must stay in step.
     */
    public final static int MENU_SAVE_PIC = Menu.FIRST;
    public final static int MENU_CANCEL_SAVE_PIC = Menu.FIRST + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        Util.fullScreen(TweetPicViewActivity.this, true);
        rootView = new ReactRootView(this);
        reactManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new TweetReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        Bundle bundle = getIntent().getExtras();
        // The intent extras become the component's initial props. When the activity is started
        // without extras this is null, the same value TweetActivity passes.
        rootView.startReactApplication(reactManager, "TweetPicViewReactApp", bundle);
        setContentView(rootView);
        // Registering the root view is what lets showSaveMenu open the menu through
        // rootView.showContextMenu; without it, onCreateContextMenu would not be called for this
        // view.
        this.registerForContextMenu(rootView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is rebuilt each time it opens, with one save item and one cancel item under the
        // header.
        menu.setHeaderTitle("操作");
        menu.add(0, MENU_SAVE_PIC, 0, "保存图片到相册");
        menu.add(0, MENU_CANCEL_SAVE_PIC, 0, "取消");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SAVE_PIC:
                // Saving runs on a new thread because savePic downloads the picture through
                // Common.getImage, which would otherwise block the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        savePic();
                    }
                }).start();
                break;
            case MENU_CANCEL_SAVE_PIC:
                //不做任何处理
                return true;
            default:
                break;
        }
        // Every item, including ids not in the switch, is reported as handled.
        return true;
    }

    /**
     * Set by showSaveMenu and read by savePic. While it is still null, savePic only shows the
     * failure toast.
     */
    public String picUrl = null;

    /**
     * Reached from TweetManager.savePic over the bridge. The menu opens only once rootView exists,
     * that is, after onCreate has run.
     */
    public void showSaveMenu(String pic) {
        picUrl = pic;
        if (rootView != null) {
            rootView.showContextMenu();
        }
    }

    /**
     * Downloads picUrl and writes it as a JPEG under a "youwa" folder in external storage.
     * Common.getImage runs on the calling thread, here the background thread that the menu choice
     * starts. Any failure is shown as a toast and nothing is returned.
     */
    public void savePic() {
        if (null == picUrl) {
            Common.toast("图片保存失败", TweetPicViewActivity.this);
            return;
        }
        byte[] pic = Common.getImage(picUrl);
        if (null == pic || pic.length <= 0) {
            Common.toast("图片保存失败", TweetPicViewActivity.this);
            return;
        }
        // decodeByteArray returns null for bytes it cannot decode; then no file is written.
        final Bitmap picBmp = BitmapFactory.decodeByteArray(pic, 0, pic.length);
        if (null == picBmp) {
            Common.toast("图片保存失败", TweetPicViewActivity.this);
            return;
        }

        // When external storage is not mounted, the code falls back to the fixed "/mnt/sdcard"
        // path. For example, mounted storage at /storage/emulated/0 gives the folder
        // /storage/emulated/0/youwa.
        String directory = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath()
                : "/mnt/sdcard";
        String appDir = directory + "/youwa";
        try {
            //创建目录
            File appFile = new File(appDir);
            if (!appFile.exists()) {
                appFile.mkdirs();
            }
            //创建文件
            String fileName = System.currentTimeMillis() + ".jpg";
            File newFile = new File(appDir, fileName);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(newFile);
            // The decoded bitmap is always re-encoded as JPEG at the top quality setting of 100,
            // whatever format was downloaded.
            picBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 把图片更新到图库
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(newFile);
            intent.setData(uri);
            // Scanning this single file lets the gallery list it without waiting for a full media
            // rescan.
            sendBroadcast(intent);
            Common.toast("保存成功", TweetPicViewActivity.this);
        } catch (Exception e) {
            // On an exception two toasts are shown: first the exception message, then the generic
            // failure text.
            Common.toast(e.getMessage(), TweetPicViewActivity.this);
            Common.toast("图片保存失败", TweetPicViewActivity.this);
        }
    }


    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (reactManager != null) {
            reactManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactManager != null) {
            reactManager.onResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactManager != null) {
            reactManager.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (reactManager != null) {
            // Same contract as TweetActivity: JavaScript gets the event first and returns it
            // through invokeDefaultOnBackPressed only when it does not consume it.
            reactManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactManager != null) {
            reactManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
