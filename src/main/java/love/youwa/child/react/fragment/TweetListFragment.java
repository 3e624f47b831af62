/*
 * Embeds the "TweetReactApp" component in a fragment. Unlike TweetActivity, it does not build its
 * own ReactInstanceManager; it uses the shared one returned by Common.getReactManager. Pause,
 * resume and back presses are passed to that manager, and JavaScript sends unhandled back presses
 * back to BaseFragment.onBackPressed.
 */
package love.youwa.child.react.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import love.youwa.child.fragment.BaseFragment;
import love.youwa.child.util.Common;

public class TweetListFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {
    private ReactRootView rootView;
    private ReactInstanceManager reactManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new ReactRootView(this.getActivity());
        // The manager is shared, so the component runs in the same React instance as any other
        // view that uses Common.getReactManager.
        reactManager = Common.getReactManager();
        rootView.startReactApplication(reactManager, "TweetReactApp", null);
        return rootView;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (reactManager != null) {
            reactManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactManager != null) {
            // The hosting activity is given as the current activity, and this fragment as the back
            // handler, so unhandled back presses return to invokeDefaultOnBackPressed here.
            reactManager.onResume(this.getActivity(), this);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (reactManager != null) {
            reactManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
        // Always returns true. The fragment reports the back press as handled whether it went to
        // JavaScript or to BaseFragment, and the result of the super call is not passed on.
        return true;
    }
}
