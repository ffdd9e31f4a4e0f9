/*
 * Builds the answer-screen title bar in code: the constructor places the icons and timer group
 * right to left with RelativeLayout rules, then lays a small word under three icons. Every tap,
 * including one on a word, ends in onClick, which passes it to the one OnViewClickListener
 * according to the view hit; setMiddleRightTxt fills the timer text from outside.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * Title bar of the answering screens: back (left), answer card (middle left), title (middle),
 * timer with pause (middle right) and the settings menu (right). Clicks go to an {@link OnViewClickListener}.
 */
public class BasePracticesHeader extends RelativeLayout implements View.OnClickListener {

    /**
     * One method per region: back, answer card, timer group, settings.
     */
    public interface OnViewClickListener {
        void onLeftClick(View view);

        void onMiddleLeftClick(View view);

        void onMiddleRightClick(View view);

        void onRightClick(View view);
    }

    public interface OnTimeCountListener {
        /** Called every second while timing, with the seconds spent. */
        void onTimeChange(int secondTime);
    }

    protected ImageView mIvLeft;
    protected ImageView mIvMiddleLeft;
    protected TextView mTvMiddle;
    protected LinearLayout mRlytMiddleRight;
    protected ImageView mIvMiddleRight;
    protected TextView mTvMiddleRight;
    protected ImageView mIvRight;
    protected OnViewClickListener mOnViewClickListener;
    protected OnTimeCountListener mOnTimeCountListener;

    public BasePracticesHeader(Context context) {
        this(context, null, 0);
    }

    public BasePracticesHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: each LEFT_OF rule names the id of a view made before it, so the right icon
     * comes first, then the middle-right group, the answer-card icon and the title.
     */
    public BasePracticesHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int pad = dp(12);
        int size = dp(44);

        mIvLeft = icon(R.drawable.selector_common_back, pad);
        LayoutParams lpLeft = new LayoutParams(size, size);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        lpLeft.addRule(CENTER_VERTICAL);
        addView(mIvLeft, lpLeft);

        mIvRight = icon(R.drawable.selector_bar_item_display_setting, pad);
        mIvRight.setId(View.generateViewId());
        LayoutParams lpRight = new LayoutParams(size, size);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpRight.addRule(CENTER_VERTICAL);
        addView(mIvRight, lpRight);

        mRlytMiddleRight = new LinearLayout(context);
        mRlytMiddleRight.setId(View.generateViewId());
        mRlytMiddleRight.setGravity(Gravity.CENTER_VERTICAL);
        mIvMiddleRight = new ImageView(context);
        mRlytMiddleRight.addView(mIvMiddleRight, new LinearLayout.LayoutParams(dp(18), dp(18)));
        mTvMiddleRight = new TextView(context);
        mTvMiddleRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvMiddleRight.setPadding(dp(4), 0, 0, 0);
        mRlytMiddleRight.addView(mTvMiddleRight);
        LayoutParams lpMiddleRight = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lpMiddleRight.addRule(LEFT_OF, mIvRight.getId());
        lpMiddleRight.addRule(CENTER_VERTICAL);
        addView(mRlytMiddleRight, lpMiddleRight);

        mIvMiddleLeft = icon(R.drawable.selector_answer_card, pad);
        mIvMiddleLeft.setId(View.generateViewId());
        LayoutParams lpMiddleLeft = new LayoutParams(size, size);
        lpMiddleLeft.addRule(LEFT_OF, mRlytMiddleRight.getId());
        lpMiddleLeft.addRule(CENTER_VERTICAL);
        addView(mIvMiddleLeft, lpMiddleLeft);

        mTvMiddle = new TextView(context);
        mTvMiddle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvMiddle.setSingleLine(true);
        mTvMiddle.setEllipsize(TextUtils.TruncateAt.END);
        mTvMiddle.setGravity(Gravity.CENTER);
        LayoutParams lpMiddle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title fills from the parent's left edge to the answer-card icon; a left margin of
        // one icon size keeps it clear of the back icon.
        lpMiddle.leftMargin = size;
        lpMiddle.addRule(LEFT_OF, mIvMiddleLeft.getId());
        lpMiddle.addRule(CENTER_VERTICAL);
        addView(mTvMiddle, lpMiddle);

        // Labels come after the icons are added, since label() copies each icon's layout params,
        // which exist only once the icon is in this layout; the middle-right group gets none.
        label(mIvLeft, "返回");
        label(mIvMiddleLeft, "答题卡");
        label(mIvRight, "设置");
        mIvLeft.setOnClickListener(this);
        mIvMiddleLeft.setOnClickListener(this);
        mRlytMiddleRight.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        // A minimum height from a style or XML is kept; only an unset one (0) becomes one icon
        // size.
        if (getMinimumHeight() == 0) {
            setMinimumHeight(size);
        }
    }

    private ImageView icon(int resId, int pad) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** The word under an icon that shows by its image alone; a tap on it is the icon's. */
    private void label(final ImageView icon, String word) {
        // Padding of 4dp on top and 20dp at the bottom pushes the image up, leaving a strip at the
        // bottom of the icon's box for the word.
        icon.setPadding(dp(12), dp(4), dp(12), dp(20));
        icon.setContentDescription(word);
        TextView text = new TextView(getContext());
        text.setText(word);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The word lies over the icon and takes its taps, so it forwards them with performClick;
        // onClick then sees the icon and reports it.
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                icon.performClick();
            }
        });
        // A copy of the icon's params lays the word over exactly the icon's box, where bottom
        // gravity puts it in the padded strip.
        addView(text, new LayoutParams((LayoutParams) icon.getLayoutParams()));
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 12dp is 31.5, plus 0.5 is 32px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    public void setOnTimeCountListener(OnTimeCountListener listener) {
        mOnTimeCountListener = listener;
    }

    public void setMiddleRightTxt(String text) {
        mTvMiddleRight.setText(text);
    }

    /**
     * Only the background and the title and timer texts are themed here; the icons are not.
     */
    public void applyTheme() {
        ThemePlugin theme = ThemePlugin.getInstance();
        theme.applyBackground(this, R.color.bottom_bar_bg_color);
        theme.applyTextColor(mTvMiddle, R.color.bottom_bar_text_color);
        theme.applyTextColor(mTvMiddleRight, R.color.bottom_bar_text_color);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are dropped.
        if (mOnViewClickListener == null) {
            return;
        }
        // Views are matched by identity against the four fields; any other view gets no callback.
        if (v == mIvLeft) {
            mOnViewClickListener.onLeftClick(v);
        } else if (v == mIvMiddleLeft) {
            mOnViewClickListener.onMiddleLeftClick(v);
        } else if (v == mRlytMiddleRight) {
            mOnViewClickListener.onMiddleRightClick(v);
        } else if (v == mIvRight) {
            mOnViewClickListener.onRightClick(v);
        }
    }
}
