/*
 * Builds a dialog from a subclass's layout, with an optional theme and setup before it is shown.
 * The theme must be set in onCreate, before onCreateDialog makes the dialog. When a loading
 * message is given, onCreateView puts it into the first TextView found in the inflated layout.
 */
package com.lorlanex.android.tiku.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment showing a layout in its own theme; a loading message, if given, goes in the layout's text.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getLayoutId();

    /**
     * Returning 0 keeps DialogFragment's default style, title included.
     */
    protected int getThemeResId() {
        return 0;
    }

    /** Sets up the dialog before it is shown. */
    protected void configureDialog(Dialog dialog) {
        // Subclasses that override this and still want taps outside ignored must call super or set
        // this flag themselves.
        dialog.setCanceledOnTouchOutside(false);
    }

    /** The text shown while loading; null keeps the layout's own text. */
    protected String getLoadingMessage() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getThemeResId() != 0) {
            setStyle(STYLE_NO_TITLE, getThemeResId());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        String message = getLoadingMessage();
        // An empty or null message skips the search, so the layout's own text stays.
        TextView messageView = TextUtils.isEmpty(message) ? null : findTextView(view);
        if (messageView != null) {
            messageView.setText(message);
        }
        return view;
    }

    /**
     * Searches depth-first in child order and returns the first TextView, the root included. For
     * example, a LinearLayout holding a ProgressBar and then a TextView yields that TextView.
     * Buttons and EditTexts are TextViews too, so one placed earlier would get the message
     * instead.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
