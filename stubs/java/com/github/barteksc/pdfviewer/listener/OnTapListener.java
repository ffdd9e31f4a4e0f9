/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), not served: a single tap on the document; true when it was used. */
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
