package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * A question page split in two: the stem on top and, when there is one, the sub-questions/answer panel at the
 * bottom; the bar between them can be dragged to share the height.
 */
public class BaseQuestionLayout extends LinearLayout {

    private final FrameLayout topContainer;
    private final View dragBar;
    private final FrameLayout bottomContainer;
    private View bottomContent;
    private float lastY;

    public BaseQuestionLayout(Context context) {
        this(context, null, 0);
    }

    public BaseQuestionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseQuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        topContainer = new FrameLayout(context);
        // Equal weights split the height evenly until the bar is dragged. After that the weights
        // hold pixel heights.
        addView(topContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dragBar = new View(context);
        // Truncated, not rounded: 12dp at density 2.625 is 31.5, which gives 31 px.
        int barHeight = (int) (12 * getResources().getDisplayMetrics().density);
        addView(dragBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        bottomContainer = new FrameLayout(context);
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dragBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen Y is used because the bar moves during the drag, which would
                        // shift its own coordinates.
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        moveDivider((int) (event.getRawY() - lastY));
                        lastY = event.getRawY();
                        return true;
                    // Every event is consumed so the bar keeps receiving the whole gesture.
                    default:
                        return true;
                }
            }
        });
        // Starts with no bottom panel, so the bar and the bottom area stay hidden until content is
        // given.
        setBottomLayout(null);
    }

    /** Moves the bar between the panels down by dy (up when negative), keeping both panels visible. */
    private void moveDivider(int dy) {
        // The bar's own height is left out. With total 800 the limit is 100, so a top of 300
        // dragged by -250 stops at 100 and the bottom gets 700.
        int total = topContainer.getHeight() + bottomContainer.getHeight();
        int min = total / 8;
        int top = Math.max(min, Math.min(total - min, topContainer.getHeight() + dy));
        ((LayoutParams) topContainer.getLayoutParams()).weight = top;
        ((LayoutParams) bottomContainer.getLayoutParams()).weight = total - top;
        requestLayout();
    }

    public void setTopLayout(View view) {
        topContainer.removeAllViews();
        if (view != null) {
            topContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows view as the bottom panel; null leaves the whole height to the top panel. */
    public void setBottomLayout(View view) {
        bottomContainer.removeAllViews();
        // Kept even when null, so getBottomContentViewHeight then gives 0.
        bottomContent = view;
        if (view == null) {
            dragBar.setVisibility(GONE);
            bottomContainer.setVisibility(GONE);
            return;
        }
        bottomContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dragBar.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
    }

    /**
     * Hides without removing the content; setBottomLayout with a view shows it again.
     */
    public void hidenBottom() {
        dragBar.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    }

    /** Shifts both panels vertically by offset pixels (negative: up), e.g. to keep an input above the keyboard. */
    public void adjustTopAndBottom(int offset) {
        // Offsets add up across calls; passing the opposite value undoes one.
        topContainer.setTranslationY(topContainer.getTranslationY() + offset);
        dragBar.setTranslationY(dragBar.getTranslationY() + offset);
        bottomContainer.setTranslationY(bottomContainer.getTranslationY() + offset);
    }

    /** Top of the bottom panel, in window coordinates. */
    public int getBottomTop() {
        int[] location = new int[2];
        bottomContainer.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Also 0 when the content has not been laid out yet.
     */
    public int getBottomContentViewHeight() {
        return bottomContent == null ? 0 : bottomContent.getHeight();
    }

    public void applyTheme() {
        ThemePlugin theme = ThemePlugin.getInstance();
        theme.applyBackground(this, R.color.bg_question_panel);
        theme.applyBackground(dragBar, R.color.question_divider);
    }
}
