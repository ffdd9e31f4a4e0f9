/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a message dialog with buttons, built through its Builder. */
package com.lorlanex.android.platform.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonDialog extends AlertDialog {

    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog, int which);
    }

    protected CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final CommonDialog dialog;

        public Builder(Context context) {
            dialog = new CommonDialog(context);
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** The button dismisses the dialog after calling the listener. */
        public Builder setPositiveButton(int textRes, final OnButtonClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(textRes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return this;
        }

        public CommonDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
