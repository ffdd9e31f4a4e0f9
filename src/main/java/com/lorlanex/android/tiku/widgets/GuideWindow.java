/*
 * Shows guide pages in a transparent full-screen popup. It asks the factory for one page view at a
 * time and passes itself as the pedometer, so a page moves the guide on through onNext or
 * onComplete. The popup is dismissed when the factory returns null for the next index or when a
 * page calls onComplete.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** A full-screen popup showing guide pages one after another, made by a factory. */
public class GuideWindow extends PopupWindow implements GuidePedometer {

    public interface GuideViewFactory {
        /** Returns the view of page pageIndex, or null when there are no more pages. */
        View onCreateView(GuidePedometer pedometer, int pageIndex);
    }

    private final FrameLayout container;
    private final GuideViewFactory factory;
    private int pageIndex;

    private GuideWindow(Activity activity, GuideViewFactory factory) {
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container = (FrameLayout) getContentView();
        this.factory = factory;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);
        // Not focusable, so key events such as back go to the activity rather than to the popup.
        setFocusable(false);
    }

    public static GuideWindow show(Activity activity, View anchor, GuideViewFactory factory) {
        GuideWindow window = new GuideWindow(activity, factory);
        // If the factory has no page 0, nothing is shown, but the window is still returned.
        if (window.showPage(0)) {
            window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
        return window;
    }

    private boolean showPage(int index) {
        View view = factory.onCreateView(this, index);
        if (view == null) {
            return false;
        }
        // pageIndex moves only when a view exists, so it names the last page actually shown.
        pageIndex = index;
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public void onNext() {
        if (!showPage(pageIndex + 1)) {
            onComplete();
        }
    }

    @Override
    public void onComplete() {
        // The isShowing check makes repeated calls, or a call on a window never shown, do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
