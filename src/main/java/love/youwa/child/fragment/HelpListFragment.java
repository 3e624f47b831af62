/*
 * Shows the help list layout; inflating with attach set to false leaves adding the view to its
 * container to the fragment manager.
 */
package love.youwa.child.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import love.youwa.child.R;

public class HelpListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_list,container,false);
        return view;
    }
}
