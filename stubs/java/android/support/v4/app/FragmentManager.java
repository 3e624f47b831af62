/*
 * Stand-in for the Android support library's FragmentManager (not served here): hands on to a
 * framework FragmentManager, whose fragments are the Hosts of support fragments.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final android.app.FragmentManager fragmentManager;

    FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fragmentManager.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return fragmentManager.executePendingTransactions();
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment host = fragmentManager.findFragmentByTag(tag);
        return host instanceof Fragment.Host ? ((Fragment.Host) host).fragment : null;
    }

    /**
     * The added support fragments, in the order they were added.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment host : fragmentManager.getFragments()) {
            if (host instanceof Fragment.Host) {
                fragments.add(((Fragment.Host) host).fragment);
            }
        }
        return fragments;
    }
}
