/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), not served: the document is open, with its page count. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
