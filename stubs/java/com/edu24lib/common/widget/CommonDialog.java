/* Stand-in for the maker's edu24lib module (com.edu24lib), not served: a dialog with title, message or view and two buttons. */
package com.edu24lib.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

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

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(int titleRes) {
            dialog.setTitle(titleRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        /** The left (negative) button; it dismisses the dialog after calling the listener. */
        public Builder setLeftButton(CharSequence text, OnButtonClickListener listener) {
            return button(BUTTON_NEGATIVE, text, listener);
        }

        public Builder setLeftButton(int textRes, OnButtonClickListener listener) {
            return button(BUTTON_NEGATIVE, dialog.getContext().getText(textRes), listener);
        }

        /** The right (positive) button; it dismisses the dialog after calling the listener. */
        public Builder setRightButton(CharSequence text, OnButtonClickListener listener) {
            return button(BUTTON_POSITIVE, text, listener);
        }

        public Builder setRightButton(int textRes, OnButtonClickListener listener) {
            return button(BUTTON_POSITIVE, dialog.getContext().getText(textRes), listener);
        }

        private Builder button(int which, CharSequence text, final OnButtonClickListener listener) {
            dialog.setButton(which, text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int w) {
                    if (listener != null) {
                        listener.onClick(dialog, w);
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
