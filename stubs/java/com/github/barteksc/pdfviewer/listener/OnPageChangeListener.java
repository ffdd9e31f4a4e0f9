/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), not served: another page is shown. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
