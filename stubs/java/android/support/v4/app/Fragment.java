/*
 * Stand-in for the Android support library's Fragment (not served here): each support fragment is
 * carried by a framework fragment, its Host, which forwards the framework's lifecycle to it.
 */
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /**
     * The framework fragment that the framework's fragment manager adds, shows and resumes.
     */
    public static class Host extends android.app.Fragment {
        Fragment fragment;

        /**
         * Only these five lifecycle calls reach the support fragment in this stub; the support
         * library also calls onAttach, onStart, onStop and onDestroy.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (fragment == null) {
                // Restored by the framework with its activity: the support fragment is made again.
                try {
                    fragment = (Fragment) Class.forName(savedInstanceState.getString("fragment")).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                fragment.host = this;
            }
            fragment.onCreate(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("fragment", fragment.getClass().getName());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            fragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            fragment.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            fragment.onPause();
        }
    }

    Host host = new Host();
    private FragmentManager childFragmentManager;

    public Fragment() {
        host.fragment = this;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(host.getChildFragmentManager());
        }
        return childFragmentManager;
    }

    public View getView() {
        return host.getView();
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }
}
