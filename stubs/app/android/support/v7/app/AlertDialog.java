// Stand-in for the support library v7's AlertDialog and its Builder (not served here): the
// platform's AlertDialog, set up with the message, cancelable flag and positive button given.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int messageId;
        private boolean cancelable = true;
        private int positiveTextId;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveTextId = textId;
            positiveListener = listener;
            return this;
        }

        /**
         * An unset message or button gives resource id 0 here, so getText throws, unlike the real
         * builder, which leaves them out.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setMessage(context.getText(messageId));
            dialog.setCancelable(cancelable);
            dialog.setButton(BUTTON_POSITIVE, context.getText(positiveTextId), positiveListener);
            return dialog;
        }
    }
}
