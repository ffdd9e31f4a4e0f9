/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), not served: how a page is fitted into the view. */
package com.github.barteksc.pdfviewer.util;

/**
 * Only BOTH here; AndroidPdfViewer also offers WIDTH and HEIGHT.
 */
public enum FitPolicy {
    /** The whole page shows, as large as fits. */
    BOTH
}
