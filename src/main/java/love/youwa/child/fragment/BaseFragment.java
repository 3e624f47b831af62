package love.youwa.child.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment that the main screen asks first when back is pressed.
 */
public class BaseFragment extends Fragment {
    /**
     * True when the fragment has taken the back press.
     */
    public boolean onBackPressed() {
        // By default the press is not taken, and the activity handles back as usual.
        return false;
    }
}
