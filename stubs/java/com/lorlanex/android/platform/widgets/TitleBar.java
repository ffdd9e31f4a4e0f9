/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a title bar with a back button, a centred title and a right button. */
package com.lorlanex.android.platform.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** In layouts, android:text gives the title and android:hint the right button's text. */
public class TitleBar extends RelativeLayout {

    public interface OnLeftClickListener {
        void onLeftClick(View view, TitleBar titleBar);
    }

    public interface OnRightClickListener {
        void onRightClick(View view, TitleBar titleBar);
    }

    private final TextView leftView;
    private final TextView titleView;
    private final FrameLayout rightLayout;
    private final TextView rightView;
    private OnLeftClickListener leftListener;
    private OnRightClickListener rightListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setMinimumHeight((int) (48 * density));

        leftView = new TextView(context);
        leftView.setText("\u2039");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        leftView.setTextColor(Color.BLACK);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(pad, 0, pad, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = pad / 2;
        addView(leftView, lp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        rightLayout = new FrameLayout(context);
        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(Color.BLACK);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(pad, 0, pad, 0);
        rightLayout.addView(rightView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightLayout, lp);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            titleView.setText(a.getText(0));
            rightView.setText(a.getText(1));
            a.recycle();
        }
        rightView.setVisibility(rightView.getText().length() > 0 ? VISIBLE : GONE);

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onLeftClick(v, TitleBar.this);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClick(v, TitleBar.this);
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /** Replaces the back arrow by the given drawable, with the word 返回 beside it. */
    public void setLeftTextBackground(int resId) {
        leftView.setText("返回");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
        rightView.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * Shows the given view in place of the right button; clicks on it still reach the right listener. An icon that
     * shows by its image alone (an ImageView with a content description) gets that word under it.
     */
    public void setRightCustomView(final View view) {
        rightLayout.removeAllViews();
        View shown = view;
        if (view instanceof ImageView && view.getContentDescription() != null) {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            box.addView(view);
            TextView word = new TextView(getContext());
            word.setText(view.getContentDescription());
            word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            box.addView(word);
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.performClick();
                }
            });
            shown = box;
        }
        rightLayout.addView(shown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightLayout.setPadding(rightView.getPaddingLeft(), 0, rightView.getPaddingRight(), 0);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        leftListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightListener = listener;
    }
}
