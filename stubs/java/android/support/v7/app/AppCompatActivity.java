/*
 * Stand-in for the Android support library's AppCompatActivity (not served here): its action bar
 * hands on to the framework action bar of the activity's theme.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        // Null without a framework action bar; AppCompat builds its own bar instead.
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }
}
