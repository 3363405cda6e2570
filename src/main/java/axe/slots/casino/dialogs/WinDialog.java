package axe.slots.casino.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import axe.slots.azi.R;
import axe.slots.casino.data.GameStorage;

/**
 * Displays a dialog with the player's win amount
 */
public class WinDialog extends DialogFragment {

    private int winAmount;

    /**
     * setWinAmount must be called before showing, because onCreateView reads the amount from the
     * arguments bundle.
     */
    public static WinDialog newInstance() {
        return new WinDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        winAmount = getArguments().getInt("winAmount");
        int exp = GameStorage.getInstance().getExp();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // winning dialog layout
        View root = inflater.inflate(R.layout.win_dialog, container, false);
        TextView tvWin = root.findViewById(R.id.tvWinCount);
        TextView tvLevel = root.findViewById(R.id.tvLevel);
        ProgressBar progress = root.findViewById(R.id.progressBar);

        // set win amount
        tvWin.setText(getResources().getString(R.string.win_message) + winAmount + getResources().getString(R.string.win_coins));
        // display current level
        tvLevel.setText(String.valueOf(GameStorage.getInstance().getLevel()));

        // increase level count
        if (exp > progress.getMax()) {
            // Levels up only when exp is strictly above the bar maximum. With a max of 100, exp
            // 101 levels up but exp 100 does not. Only one level is gained per dialog, and any
            // surplus exp is discarded.
            GameStorage.getInstance().setLevel(GameStorage.getInstance().getLevel() + 1);
            Toast.makeText(getActivity(), getResources().getString(R.string.new_level) + GameStorage.getInstance().getLevel(), Toast.LENGTH_SHORT).show();
            exp = 0;
            GameStorage.getInstance().setExp(exp);
            tvLevel.setText(String.valueOf(GameStorage.getInstance().getLevel()));
        }
        progress.setProgress(exp);
        return root;
    }

    /**
     * Stored in the arguments so the amount survives the fragment being recreated.
     */
    public void setWinAmount(int winAmount) {
        this.winAmount = winAmount;
        Bundle args = new Bundle();
        args.putInt("winAmount", winAmount);
        setArguments(args);
    }
}
