/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: view helpers. */
package com.lorlanex.android.platform.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class UIUtil {

    /** Enlarges the view's touch area by the given px on each side (through a TouchDelegate on its parent). */
    public static void a(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
