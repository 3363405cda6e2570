package axe.slots.azi.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import axe.slots.azi.GameActivity;
import axe.slots.azi.R;

/**
 * The first tab's page: opens the slot game.
 */
public class FirstTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false because the fragment manager adds the returned view to the container itself.
        View root = inflater.inflate(R.layout.fragment_first_tab, container, false);
        // The layout must hold a view with the id play, or this throws a NullPointerException.
        root.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GameActivity.class));
            }
        });
        return root;
    }
}
