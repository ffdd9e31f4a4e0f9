package com.lorlanex.android.tiku.common.ui.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The box of a video: in mode 0 (landscape) it fills what its parent gives, in mode 1 (portrait) it is as wide
 * as given and 9/16 as tall. A size change is reported to an {@link OnSizeChangeListener}.
 */
public class VitamioLayout extends FrameLayout {

    public interface OnSizeChangeListener {
        void onSizeChange();
    }

    private int mode = 1;
    private OnSizeChangeListener onSizeChangeListener;

    public VitamioLayout(Context context) {
        super(context);
    }

    public VitamioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.onSizeChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Other modes pass both specs through unchanged.
        if (mode == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The parent's height spec is ignored: width 1080 gives height 1080 * 9 / 16 = 607
            // (integer division).
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            // Runs on every size change, the first layout included.
            onSizeChangeListener.onSizeChange();
        }
    }
}
