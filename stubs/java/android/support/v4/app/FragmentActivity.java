/*
 * Stand-in for the Android support library's FragmentActivity (not served here): a framework
 * Activity whose support fragment manager hands on to the framework's fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            // Shares the framework manager, unlike the support library, which keeps its own.
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
