/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), not served: opens a PDF file with Android's PdfRenderer and shows one page at a time. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends FrameLayout {

    /** Settings for showing a file, applied by {@link #load()}. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean swipeHorizontal;
        private int spacingDp;
        private boolean antialiasing;
        private boolean pageFling;
        /**
         * The policy is stored but never read in this stub: renderPage always fits the whole page,
         * while the library defaults to FitPolicy.WIDTH and scales each page to the width, the
         * height or both as asked.
         */
        private FitPolicy fitPolicy = FitPolicy.BOTH;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnPageErrorListener onPageError;
        private OnTapListener onTap;
        private DefaultScrollHandle scrollHandle;

        Configurator(File file) {
            this.file = file;
        }

        /** The page shown first, counted from 0. */
        public Configurator a(int page) {
            defaultPage = page;
            return this;
        }

        /** Pages are turned by swiping sideways (true) or up and down (false). */
        public Configurator a(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        /** Space around the page in dp. */
        public Configurator b(int spacing) {
            spacingDp = spacing;
            return this;
        }

        /** Smooths the page when it is scaled. */
        public Configurator b(boolean enabled) {
            antialiasing = enabled;
            return this;
        }

        /** A fling turns the page. */
        public Configurator c(boolean enabled) {
            pageFling = enabled;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            fitPolicy = policy;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            onTap = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private final Paint pagePaint = new Paint();
    private final GestureDetector gestures;
    private Configurator config;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int pageCount;
    private int currentPage = -1;
    private Bitmap pageBitmap;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.LTGRAY);
        // Only taps and flings are handled here; the library's view also scrolls by dragging and
        // zooms on pinch and double tap.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return config != null && config.onTap != null && config.onTap.onTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (config == null || !config.pageFling || pageCount == 0) {
                    return false;
                }
                float v = config.swipeHorizontal ? velocityX : velocityY;
                jumpTo(currentPage + (v < 0 ? 1 : -1), true);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void load(Configurator configurator) {
        close();
        config = configurator;
        currentPage = -1;
        pagePaint.setFilterBitmap(config.antialiasing);
        try {
            descriptor = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
        } catch (Exception | LinkageError e) {
            close();
            // no PDF engine (a JVM host): the pages are counted from the file's page objects, none is an error
            pageCount = countPages(config.file);
            // In this stub, a file that cannot be opened is reported through onPageError as page
            // 0, while the library reports a load failure through its separate onError listener.
            // When pages are counted without a renderer, none is ever drawn.
            if (pageCount == 0) {
                if (config.onPageError != null) {
                    config.onPageError.onPageError(0, e);
                }
                return;
            }
        }
        if (config.scrollHandle != null && config.scrollHandle.getParent() == null) {
            config.scrollHandle.setupLayout(this);
            addView(config.scrollHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }
        if (config.onLoad != null) {
            config.onLoad.loadComplete(pageCount);
        }
        jumpTo(config.defaultPage, false);
    }

    private static int countPages(File file) {
        String text;
        try {
            text = new String(org.apache.commons.io.FileUtils.readFileToByteArray(file), "ISO-8859-1");
        } catch (java.io.IOException e) {
            return 0;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return Math.max(currentPage, 0);
    }

    /** Shows the page (counted from 0; kept within the document). */
    public void jumpTo(int page, boolean withAnimation) {
        // In this stub, withAnimation is ignored and the page simply switches; the library scrolls
        // to the page with an animation when it is true.
        if (pageCount == 0) {
            return;
        }
        int target = Math.max(0, Math.min(pageCount - 1, page));
        if (target == currentPage) {
            return;
        }
        currentPage = target;
        renderPage();
        if (config.scrollHandle != null) {
            config.scrollHandle.setPage(currentPage, pageCount);
        }
        if (config.onPageChange != null) {
            config.onPageChange.onPageChanged(currentPage, pageCount);
        }
    }

    /** The document's information; PdfRenderer gives none, so its fields stay empty. */
    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    /** The document's outline; PdfRenderer gives none, so it is empty. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    private void renderPage() {
        if (renderer == null || currentPage < 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int spacing = (int) (config.spacingDp * getResources().getDisplayMetrics().density);
        int maxWidth = Math.max(1, getWidth() - 2 * spacing);
        int maxHeight = Math.max(1, getHeight() - 2 * spacing);
        try (PdfRenderer.Page page = renderer.openPage(currentPage)) {
            // FitPolicy.BOTH: the largest size at which the whole page shows
            float scale = Math.min(maxWidth / (float) page.getWidth(), maxHeight / (float) page.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)),
                    Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            if (pageBitmap != null) {
                pageBitmap.recycle();
            }
            pageBitmap = bitmap;
        } catch (Exception | LinkageError e) {
            if (config.onPageError != null) {
                config.onPageError.onPageError(currentPage, e);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, (getWidth() - pageBitmap.getWidth()) / 2f,
                    (getHeight() - pageBitmap.getHeight()) / 2f, pagePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    private void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception ignored) {
                // already closed
            }
            descriptor = null;
        }
        pageCount = 0;
    }
}
