/*
 * Builds a bar from three TextViews in a RelativeLayout: a back arrow at the left edge, a
 * single-line title in the centre and a text button at the right edge, each centred vertically.
 * Clicking the back arrow finishes the hosting Activity when the context is one. Clicking the
 * right text passes that view and this bar to the listener.
 */
package com.lorlanex.android.tiku.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back button (finishes the activity), a centred title and a right button reported to an
 * {@link OnRightClickListener}. In layouts, android:text gives the title and android:hint the right button's text.
 */
public class TitleBar extends RelativeLayout {

    public interface OnRightClickListener {
        void onRightClick(View view, TitleBar titleBar);
    }

    private OnRightClickListener rightListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // The minimum height is four times the 12 dp padding unit, i.e. 48 dp, which is 144 px at
        // density 3.
        setMinimumHeight(4 * pad);

        TextView leftView = text("\u2039", 26, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftView, lp);

        TextView titleView = text(null, 18, 0);
        titleView.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        TextView rightView = text(null, 15, pad);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightView, lp);

        if (attrs != null) {
            // The two attributes are read in the order listed, so index 0 is android:text (the
            // title) and index 1 is android:hint (the right text). A missing attribute gives null
            // and leaves that text empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            titleView.setText(a.getText(0));
            rightView.setText(a.getText(1));
            // The TypedArray is recycled once both values have been read.
            a.recycle();
        }

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished. With any other context, such as a
                // plain ContextThemeWrapper, the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClick(v, TitleBar.this);
                }
            }
        });
    }

    /**
     * Shared factory for the three texts: black, centred, sized in sp, with horizontal padding
     * only. The side buttons get 12 dp of padding, which widens their tap area; the title gets
     * none.
     */
    private TextView text(CharSequence text, int sp, int pad) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightListener = listener;
    }
}
