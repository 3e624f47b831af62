package love.youwa.child.ui.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system bars over a full screen view.
 */
public class SystemUiHider {
    /**
     * With this flag the navigation bar is hidden too, not only the status bar.
     */
    public static final int FLAG_HIDE_NAVIGATION = 2;

    private final View anchorView;
    private final int flags;

    private SystemUiHider(View anchorView, int flags) {
        this.anchorView = anchorView;
        this.flags = flags;
    }

    /**
     * The activity's window already holds the view; the hider needs only the view.
     */
    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(anchorView, flags);
    }

    public void hide() {
        // The layout flag lets the view lay out under the status bar, so the content does not
        // shift when the bar goes.
        int visibility = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Only this bit of flags is tested; other bits are ignored.
        if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // Replaces the view's whole system UI setting instead of adding to it.
        anchorView.setSystemUiVisibility(visibility);
    }
}
