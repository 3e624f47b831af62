/*
 * Hosts the favourites screen. onCreate inflates the layout, binds views, loads the icon typeface
 * and places one FavBaseFragment in the container, and onCreateOptionsMenu replaces the action bar
 * with a custom three-button bar whose left and right buttons both close the activity.
 * startLoading and stopLoading are public so that code holding this activity can show or hide the
 * RotateLoading spinner. They need onCreate to have run, because the spinner is looked up there.
 */
package love.youwa.child.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.umeng.message.PushAgent;
import com.victor.loading.rotate.RotateLoading;

import love.youwa.child.R;
import love.youwa.child.fragment.FavBaseFragment;
import love.youwa.child.util.Common;

public class FavActivity extends BaseActivity {

    /**
     * Set in onCreate and used in onCreateOptionsMenu; the framework calls that method after
     * onCreate, so the font is loaded by then.
     */
    Typeface iconFont = null;
    FragmentTransaction fragmentTransaction;
    /**
     * Assigned only when onCreate runs without saved state; after a recreation it stays null even
     * though a restored fragment is shown.
     */
    FavBaseFragment fragment;
    FragmentManager fragmentManager;
    private ActionBar actionBar;
    private Button actionBarLeftButton;
    private Button actionBarCenterButton;
    private Button actionBarRightButton;

    private RotateLoading rotateLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports an app start to the push agent each time this activity is created.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        setContentView(R.layout.activity_fav);
        ButterKnife.bind(this);
        iconFont = Common.getTypeface(this);

        // startLoading and stopLoading dereference this field, so calling them before onCreate
        // throws.
        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);

        // The fragment is added on the first onCreate only; after a configuration change the
        // restored one stays in the container.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragment = new FavBaseFragment();
            fragmentTransaction.add(R.id.activity_main_container, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setBackgroundDrawable(getBaseContext()
                .getResources()
                .getDrawable(
                        R.drawable.LoveChildActionBarBackground));
        actionBar.setDisplayShowTitleEnabled(true);
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every display flag, so the
        // title enabled just above is turned off again and only the custom view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.base_web_view_activity_action_bar);

        // The custom layout must contain all three ids; a missing one gives null, and the
        // setTypeface and listener calls below would throw.
        actionBarLeftButton = (Button) (actionBar.getCustomView().findViewById(
                R.id.love_child_action_bar_left_btn));
        actionBarCenterButton = (Button) (actionBar.getCustomView().findViewById(
                R.id.love_child_action_bar_center_btn));
        actionBarRightButton = (Button) (actionBar.getCustomView().findViewById(
                R.id.love_child_action_bar_right_btn));

        actionBarLeftButton.setTypeface(iconFont);
        actionBarCenterButton.setTypeface(iconFont);

        //init actionBar
        actionBar.setTitle("我的收藏");
        // The standard title is hidden by the display options, so the visible title comes from the
        // center button.
        actionBarCenterButton.setText("我的收藏");

        actionBarLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right button does the same as the left one: both just close the screen.
        actionBarRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No menu items are inflated; this method is used only to set up the bar, and returning
        // true lets the menu be shown.
        return true;
    }

    public void startLoading() {
        // The isStart check turns a second start into a no-op; stopLoading guards the same way.
        if (!rotateLoading.isStart()) {
            rotateLoading.start();
        }
    }

    public void stopLoading() {
        if (rotateLoading.isStart()) {
            rotateLoading.stop();
        }
    }
}
