/*
 * Base for overlay panels that show subclass-built content inside a background container inflated
 * from view_floating_layout. Content is created lazily: setContent calls buildView once and adds
 * the result to the floating_root container. setContent must run before appear, because appear
 * does nothing while no content exists. appear and dismiss toggle this view's visibility and
 * report the new state to an optional listener, and any touch the children leave unhandled
 * dismisses the panel.
 */
package com.lorlanex.android.tiku.common.ui.floating;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.LogUtils;

public abstract class FloatingView<T extends View> extends RelativeLayout implements IFloating {
    private LayoutInflater mInflater;
    protected OnFloatingChangedLister mOnFloatingChangedLister;
    protected RelativeLayout mBlackBg;
    protected View mContent;

    public FloatingView(Context context) {
        super(context);
        init();
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void appear() {
        if (mContent != null) {
            setVisibility(VISIBLE);
            if (mOnFloatingChangedLister != null) {
                mOnFloatingChangedLister.onChange(true);
            }
        }
    }

    @Override
    public void dismiss() {
        setVisibility(GONE);
        if (mOnFloatingChangedLister != null) {
            mOnFloatingChangedLister.onChange(false);
        }
    }

    protected abstract T buildView();

    /**
     * Unchecked cast of the content built by buildView; returns null until setContent has run.
     */
    protected T getUniView() {
        return (T) mContent;
    }

    protected void init() {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.view_floating_layout, this, true);
        mBlackBg = (RelativeLayout) findViewById(R.id.floating_root);
    }

    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.d(this, "onTouch");
        dismiss();
        return true;
    }

    public IFloating setContent() {
        if (mContent == null) {
            mContent = buildView();
            mBlackBg.addView(mContent);
        }
        return this;
    }

    public void setOnFloatingChangedLister(OnFloatingChangedLister onFloatingChangedLister) {
        this.mOnFloatingChangedLister = onFloatingChangedLister;
    }

    public interface OnFloatingChangedLister {
        void onChange(boolean isShowing);
    }
}
