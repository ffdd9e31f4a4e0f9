/*
 * Fades the bar's background from transparent to the app's primary colour as a watched scrollable
 * moves, reaching full opacity after 150dp of offset. setObservableScrollView registers the bar as
 * the scroll listener. Each onScroll turns the vertical offset into an alpha through
 * calculateAlpha, which also tells an optional listener when the offset crosses the valve at 70%
 * of that distance. The colour channels stay zero (black) until onFinishInflate reads the primary
 * colour.
 */
package com.lorlanex.android.tiku.common.ui.FadingTopBar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.DpUtils;

/**
 * <p> <Title>FadingTopBar</Title> </p>
 * <p> 类的描述：顶部
 * 这个类主要的功能是通过 {@link #setObservableScrollView(ObservableScrollable)}设置需要监听滑动的控件。 </p>
 */
public class FadingTopBar extends RelativeLayout implements OnScrollChangedListener {

    /**
     * 头部渐变的最大值
     */
    private int mMax = (int) DpUtils.dp2px(getContext().getResources(), 150);

    /**
     * 头部渐变的临界值
     */
    private int mValve = (int) (mMax * 0.7);

    /**
     * 标题字体背景颜色
     */
    private int mR, mG, mB;

    private int mColor;

    /**
     * 滚动控件
     */
    private ObservableScrollable mObservableScrollable;
    private OnReachValveListener mOnReachValveListener;
    /**
     * The clamped offset from the previous calculateAlpha call, used to tell which way a valve
     * crossing went. It starts at 0.
     */
    private int mLastY;

    public FadingTopBar(Context context) {
        super(context);

    }

    public FadingTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FadingTopBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clamps y to 1..mMax so the alpha stays within 0..255. For example, with mMax at 450px (150dp
     * at density 3), y=225 gives (225/450)*255 = 127.
     */
    private int calculateAlpha(int y) {

        if (y > mMax) {
            y = mMax;
        }

        if (y < 1) {
            y = 1;
        }
        // With mValve at 315, going from 400 to 200 reports true, and going from 200 to 400
        // reports false. Both tests are strict, so a move that stops exactly on mValve and then
        // continues is never reported.
        if (mOnReachValveListener != null) {
            if (mLastY > mValve
                    && y < mValve) {
                mOnReachValveListener.onValve(true);
            } else {
                if (mLastY < mValve
                        && y > mValve) {
                    mOnReachValveListener.onValve(false);
                }
            }
        }
        mLastY = y;
        return (int)((y*1.0f / mMax) * 255);
    }

    @Override
    protected void onFinishInflate() {
        int primary_color = getResources().getColor(R.color.primary_color);
        /**
         * 初始化 标题栏背景色
         */
        mR = (primary_color >>> 16) & 0xff;
        mG = (primary_color >>> 8) & 0xff;
        mB = primary_color & 0xff;
        mColor = Color.argb(0, mR, mG, mB);
        setBackgroundColor(mColor);

        super.onFinishInflate();
    }

    /*
     * 滑动事件
     */
    @Override
    public void onScroll(int l, int t) {
        int alpha = calculateAlpha(t);
        mColor = Color.argb(alpha, mR, mG, mB);
        setBackgroundColor(mColor);
    }

    /*
     * 设置 滚动 控件
     */
    public void setObservableScrollView(ObservableScrollable observableScrollable) {
        mObservableScrollable = observableScrollable;
        // Fading is driven only by this callback. The stored field is not read elsewhere in this
        // class.
        observableScrollable.setOnScrollChangedListener(this);
    }


    public void setOnReachValveListener(OnReachValveListener onReachValveListener) {
        mOnReachValveListener = onReachValveListener;
    }

    /*
     * 当标题颜色到达临界值，并返回一个boolean
     * true,  标题从暗调到变为亮调时回调
     * false，标题从亮调到变为暗调时回调
     */
    public interface OnReachValveListener {
        void onValve(boolean lightTone);
    }
}
