package axe.slots.azi.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import axe.slots.azi.R;

/**
 * A plain page, shared by the tabs after the first.
 */
public class TabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every tab after the first shows this same layout. Passing false leaves attaching to the
        // pager.
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }
}
