/*
 * Draws a horizontal track with a bar whose position follows a RecyclerView's horizontal scroll.
 * The constructors call init to read colors and bar width from XML attributes;
 * setupWithRecyclerView registers a scroll listener that recomputes the bar offset from the
 * RecyclerView's extent, range and offset, then invalidates so onDraw repaints both rounded
 * rectangles. The view hides itself when the content fits without scrolling.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.utils.DisplayUtils;

/**
 * 跟随 RecyclerView 水平滚动位置移动的指示条。
 */
public class RecyclerViewHorizontalIndicator extends View {

    private static final String TAG = "RecyclerViewIndicator";

    private Paint mPaint;
    //默认的背景色
    private int mBgColor = 0xFFC8C8C8;
    private int mIndicatorColor;
    private RectF mRectF = new RectF();
    /**
     * Last horizontal scroll extent, range and offset read from the RecyclerView in onScrolled;
     * onDraw does not use them.
     */
    private int extent;
    private int range;
    private int offset;
    /**
     * Left edge of the bar in pixels, kept between 0 and the measured width minus the bar width by
     * onScrolled.
     */
    private int mIndicatorOffset = 0;
    private int mIndicatorWidth;
    private int mIndicatorCorner = 0;

    public RecyclerViewHorizontalIndicator(Context context) {
        this(context, null);
    }

    public RecyclerViewHorizontalIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewHorizontalIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RecyclerViewHorizontalIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mIndicatorColor = context.getResources().getColor(R.color.theme_primary_color);
        mIndicatorWidth = DisplayUtils.dip2px(context, 16);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.lorlanex.android.tiku.R.styleable.RecyclerViewHorizontalIndicator);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            // getIndex returns the attribute's position in the styleable array, so the cases
            // depend on that order: 0 is the background color, 1 the bar color, 2 the bar width,
            // and any other position throws. Attributes not set in XML keep the defaults above.
            int index = typedArray.getIndex(i);
            switch (index) {
                case 0:
                    mBgColor = typedArray.getColor(index, mBgColor);
                    break;
                case 1:
                    mIndicatorColor = typedArray.getColor(index, mIndicatorColor);
                    break;
                case 2:
                    mIndicatorWidth = typedArray.getDimensionPixelSize(index, mIndicatorWidth);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + index);
            }
        }
        typedArray.recycle();
        // A 1dp corner radius, used for both the track and the bar.
        mIndicatorCorner = DisplayUtils.dip2px(context, 1);
    }

    private int measureDimension(int defaultSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // The child can be as large as it wants up to the specified size.
            result = Math.min(defaultSize, specSize);
        } else {
            // No constraint, use the default size
            result = defaultSize;
        }
        // Example: AT_MOST with 10px against a default of 20px gives 10 and logs this warning.
        if (result < defaultSize) {
            Log.w(TAG, "The view is too small, the content might get cut");
        }
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a size first, which setMeasuredDimension below replaces; the default size is
        // the suggested minimum plus padding, so under AT_MOST with no minimum the view measures
        // to just its padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int minHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();

        int width = measureDimension(minWidth, widthMeasureSpec);
        int height = measureDimension(minHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mBgColor);
        // The track covers the whole view; the bar is then drawn over it at mIndicatorOffset with
        // the full height.
        mRectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRectF, mIndicatorCorner, mIndicatorCorner, mPaint);
        mPaint.setColor(mIndicatorColor);
        mRectF.set(mIndicatorOffset, 0, mIndicatorOffset + mIndicatorWidth, getHeight());
        canvas.drawRoundRect(mRectF, mIndicatorCorner, mIndicatorCorner, mPaint);
    }

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                /**
                 * 若可以滑动距离大于等于总距离，则说明没有充满整个view，不需要显示进度条
                 */
                super.onScrolled(recyclerView, dx, dy);
                extent = recyclerView.computeHorizontalScrollExtent();
                range = recyclerView.computeHorizontalScrollRange();
                offset = recyclerView.computeHorizontalScrollOffset();
                // Returning early while GONE leaves mIndicatorOffset unchanged.
                if (extent >= range) {
                    setVisibility(View.GONE);
                    return;
                }
                setVisibility(View.VISIBLE);
                // Any callback with no horizontal movement, vertical scrolls included, puts the
                // bar back at the start.
                if (dx == 0) {
                    mIndicatorOffset = 0;
                } else {
                    // The scroll fraction maps onto the free track width; range - extent is
                    // positive here because extent < range. Example: offset 300, measured width
                    // 200, bar 48, range 1600, extent 1000 gives 300 * 152 / 600 = 76. The
                    // multiplication runs before the division, and integer math truncates.
                    mIndicatorOffset = offset * (getMeasuredWidth() - mIndicatorWidth) / (range - extent);
                }
                //将指示条限制在可移动的范围内
                if (mIndicatorOffset < 0) {
                    mIndicatorOffset = 0;
                } else if (mIndicatorOffset > (getMeasuredWidth() - mIndicatorWidth)) {
                    mIndicatorOffset = getMeasuredWidth() - mIndicatorWidth;
                }
                // invalidate leads to onDraw with the new offset.
                invalidate();
            }
        });
    }
}
