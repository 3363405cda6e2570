package axe.slots.casino.dialogs;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import axe.slots.azi.ExtendActivity;
import axe.slots.azi.R;
import axe.slots.casino.data.GameStorage;

import org.json.JSONException;

/**
 * Shows the stored message "text" at the top of the screen and closes itself after 5 seconds.
 * Tapping it opens ExtendActivity with the message's "src".
 */
public class MessageDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.TOP);
        View root = inflater.inflate(R.layout.message_dialog, container, false);
        try {
            TextView tv = root.findViewById(R.id.text);
            tv.setText(GameStorage.getInstance().getMessage().getString("text"));
            root.findViewById(R.id.dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ExtendActivity.class);

                    try {
                        // If "src" is missing, ExtendActivity still opens, but without a "destiny"
                        // extra.
                        intent.putExtra("destiny", GameStorage.getInstance().getMessage().getString("src"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getActivity().startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // With no "text" the dialog closes. The timer below still starts.
            this.dismiss();
        }
        new DismissTask().execute();
        return root;
    }

    class DismissTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // dismiss() can throw if the fragment has detached or its state has been saved
                // during the 5 s wait. That is ignored.
                dismiss();
            } catch (Exception ignored) {

            }
            super.onPostExecute(result);
        }
    }
}
