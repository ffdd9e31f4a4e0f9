/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: shows queued dialogs one at a time, lowest priority number first. */
package com.lorlanex.android.platform.utils;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class PriorityDialogQueue {

    public interface OnDialogDismissListener {
        /** type: the priority the dismissed dialog was added with. */
        void onDialogDismiss(int type);
    }

    private static class Entry {
        final int priority;
        final Dialog dialog;

        Entry(int priority, Dialog dialog) {
            this.priority = priority;
            this.dialog = dialog;
        }
    }

    private final int levels;
    private final List<Entry> pending = new ArrayList<>();
    private boolean enabled;
    private Dialog showing;
    private OnDialogDismissListener dismissListener;

    /** levels: priorities run from 1 (first shown) to levels. */
    public PriorityDialogQueue(int levels) {
        this.levels = Math.max(1, levels);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        showNext();
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        dismissListener = listener;
    }

    public void add(int priority, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        int p = Math.min(Math.max(priority, 1), levels);
        int i = 0;
        while (i < pending.size() && pending.get(i).priority <= p) {
            i++;
        }
        pending.add(i, new Entry(p, dialog));
        showNext();
    }

    public void clear() {
        pending.clear();
        Dialog d = showing;
        showing = null;
        if (d != null && d.isShowing()) {
            d.setOnDismissListener(null);
            d.dismiss();
        }
    }

    private void showNext() {
        if (!enabled || showing != null || pending.isEmpty()) {
            return;
        }
        Entry next = pending.remove(0);
        final int type = next.priority;
        final Dialog dialog = next.dialog;
        showing = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (showing != dialog) {
                    return;
                }
                showing = null;
                if (dismissListener != null) {
                    dismissListener.onDialogDismiss(type);
                }
                showNext();
            }
        });
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the host activity is gone: drop this one and go on
            showing = null;
            showNext();
        }
    }
}
