/*
 * Runs the main screen: the five bottom tab buttons map by index to the fragments in tabs, and
 * selectTab with showFragment keeps one fragment visible in the container by hiding the previous
 * one and then showing or adding the next. The left drawer either opens the favourites screen or
 * clears the tab selection and shows one of two extra list fragments through the same showFragment
 * path. current and currentTab are the shared state: current gets back presses first, and
 * currentTab decides whether a tap counts as a reselect. Other code posts to msgHandler for the
 * badge and calls the public methods for the drawer and the loading spinner.
 */
package love.youwa.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.victor.loading.rotate.RotateLoading;

import love.youwa.child.app.ChildApplication;
import love.youwa.child.fragment.ActiveListFragment;
import love.youwa.child.fragment.BaseActiveFragment;
import love.youwa.child.fragment.BaseFragment;
import love.youwa.child.fragment.BaseHelpFragment;
import love.youwa.child.fragment.BaseHomeFragment;
import love.youwa.child.fragment.HelpListFragment;
import love.youwa.child.fragment.QuickPostFragment;
import love.youwa.child.fragment.TweetAndHelpFragment;
import love.youwa.child.interf.OnTabReselectListener;
import love.youwa.child.ui.BaseActivity;
import love.youwa.child.ui.FavActivity;
import love.youwa.child.ui.UtilWebViewActivity;
import love.youwa.child.util.Common;

/**
 * The main screen: five bottom tabs, the left drawer and the shared loading indicator.
 */
public class MainActivity extends BaseActivity {
    public static final int MSG_HIDE_BADGE = 17;
    public static final int MSG_SHOW_BADGE = 18;

    /**
     * Position i here matches tabs[i]; selectTab relies on both arrays having the same length and
     * order.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_tweet, R.id.main_tab_post,
            R.id.main_tab_active, R.id.main_tab_help};

    /**
     * Each fragment is made once with the activity and then reused, so a tab keeps its fragment
     * and that fragment's state while hidden.
     */
    private final Fragment[] tabs = {new BaseHomeFragment(), new TweetAndHelpFragment(), new QuickPostFragment(),
            new BaseActiveFragment(), new BaseHelpFragment()};
    private final Fragment activeList = new ActiveListFragment();
    private final Fragment helpList = new HelpListFragment();
    private Fragment current;
    /**
     * -1 means no tab is selected, both at start and after a drawer item is picked, so the first
     * selectTab(0) is not taken as a reselect.
     */
    private int currentTab = -1;

    private TextView badge;
    private View leftDrawer;
    private RotateLoading rotateLoading;

    /**
     * Messages from the React pages: hide the 圈子 badge, or show it with the count in arg1.
     */
    public Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_BADGE) {
                badge.setVisibility(View.GONE);
            } else if (msg.what == MSG_SHOW_BADGE) {
                // arg1 is shown as plain digits, e.g. 3 shows "3", with no upper limit applied.
                badge.setText(String.valueOf(msg.arg1));
                badge.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are made anew below, so the framework's saved copies are not restored.
        super.onCreate(null);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_main);
        badge = (TextView) findViewById(R.id.main_tab_badge);
        leftDrawer = findViewById(R.id.main_left_drawer);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);

        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // One listener serves the three drawer items and tells them apart by view id; any id other
        // than fav or active falls through to the help list.
        View.OnClickListener drawerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftDrawer.setVisibility(View.GONE);
                if (v.getId() == R.id.main_drawer_fav) {
                    startActivity(new Intent(MainActivity.this, FavActivity.class));
                } else {
                    // Clears every tab highlight and sets currentTab to -1, so tapping the tab
                    // that was active before shows it again instead of counting as a reselect.
                    selectTab(-1);
                    showFragment(v.getId() == R.id.main_drawer_active ? activeList : helpList);
                }
            }
        };
        findViewById(R.id.main_drawer_fav).setOnClickListener(drawerListener);
        findViewById(R.id.main_drawer_active).setOnClickListener(drawerListener);
        findViewById(R.id.main_drawer_help).setOnClickListener(drawerListener);

        // Because currentTab is still -1, this takes the full path, highlights the home button and
        // adds its fragment.
        selectTab(0);
        ChildApplication.getInstance().uploadMacUrl();
        openNotice();
    }

    /**
     * Shows the tab's fragment; a tab tapped again tells its fragment instead. -1 selects no tab.
     */
    private void selectTab(int index) {
        // Example: currentTab is 1 and tab 1 is tapped, so only its fragment is told and nothing
        // is hidden or shown; index -1 never counts as a reselect.
        if (index >= 0 && index == currentTab) {
            if (tabs[index] instanceof OnTabReselectListener) {
                ((OnTabReselectListener) tabs[index]).onTabReselect();
            }
            return;
        }
        // Only the button at index is marked selected; with -1 every button is cleared.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
        if (index >= 0) {
            showFragment(tabs[index]);
        }
    }

    /**
     * Hides whatever is shown, then shows the given fragment, so fragments are kept alive rather
     * than replaced; current is then set for back handling and for the next hide.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A fragment added earlier is shown again rather than added a second time to the
        // container.
        if (getSupportFragmentManager().getFragments().contains(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.activity_main_container, fragment);
        }
        transaction.commit();
        current = fragment;
    }

    /**
     * Opens the page of the push notice clicked last, once.
     */
    private void openNotice() {
        String[] notice = Common.getNoticeParam(this);
        if (notice != null) {
            // Cleared before the page starts, so the same notice is not opened again when the
            // activity is created anew.
            Common.setNoticeParam(this, null, null);
            Intent intent = new Intent(this, UtilWebViewActivity.class);
            intent.putExtra("title", notice[0]);
            intent.putExtra("url", notice[1]);
            startActivity(intent);
        }
    }

    public void openLeftDrawer() {
        leftDrawer.setVisibility(View.VISIBLE);
    }

    public void startLoading() {
        // The checks make repeated start or stop calls do nothing.
        if (!rotateLoading.isStart()) {
            rotateLoading.start();
        }
    }

    public void stopLoading() {
        if (rotateLoading.isStart()) {
            rotateLoading.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a BaseFragment subclass can take the back press; any other fragment, or none, falls
        // straight to the default.
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
