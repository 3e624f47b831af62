/*
 * Hosts a React Native screen. onCreate builds a ReactInstanceManager that loads the packaged
 * JavaScript bundle, registers the core and Tweet packages, and mounts the "TweetReactApp"
 * component in a ReactRootView, which becomes the content view. Each pause, resume and destroy
 * callback is passed on to that manager. Back presses go to JavaScript first, and come back
 * through invokeDefaultOnBackPressed when JavaScript does not consume them.
 */
package love.youwa.child.react.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.umeng.message.PushAgent;

import love.youwa.child.react.module.TweetReactPackage;

public class TweetActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView rootView;
    private ReactInstanceManager reactManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the activity start to the push agent before any view is built.
        PushAgent.getInstance(this).onAppStart();
        rootView = new ReactRootView(this);
        // With developer support off, the script is read from the "index.android.bundle" asset,
        // not from a packager. The initial state is RESUMED because the activity is about to be
        // shown.
        reactManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new TweetReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        rootView.startReactApplication(reactManager, "TweetReactApp", null);
        setContentView(rootView);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JavaScript leaves the back press unhandled; calling super here,
        // not onBackPressed below, keeps the event from looping back into the manager.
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
            // The manager gives the event to JavaScript; the default back action runs only if it
            // comes back through invokeDefaultOnBackPressed.
            reactManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is consumed here to open React's developer options dialog; every other key
        // keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactManager != null) {
            reactManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
