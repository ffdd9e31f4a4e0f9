/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), not served: a badge at the view's edge that shows the page and can be dragged to move through the pages. */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultScrollHandle extends TextView {
    private PDFView pdfView;

    public DefaultScrollHandle(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setTextSize(14);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xDDEEEEEE);
        background.setCornerRadius(pad);
        setBackground(background);
    }

    /** Joins the view it moves through. */
    public void setupLayout(PDFView pdfView) {
        // This stub only keeps the view; AndroidPdfViewer's handle also adds itself to the view
        // here.
        this.pdfView = pdfView;
    }

    /** Shows the page (counted from 0) out of the count. */
    public void setPage(int page, int pageCount) {
        setText((page + 1) + "/" + pageCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pdfView == null || pdfView.getPageCount() == 0 || pdfView.getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int[] location = new int[2];
            pdfView.getLocationOnScreen(location);
            float fraction = (event.getRawY() - location[1]) / pdfView.getHeight();
            fraction = Math.max(0f, Math.min(1f, fraction));
            pdfView.jumpTo(Math.round(fraction * (pdfView.getPageCount() - 1)), false);
            return true;
        }
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
