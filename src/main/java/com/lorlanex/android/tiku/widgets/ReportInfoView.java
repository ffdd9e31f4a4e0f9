/*
 * A vertical, horizontally centered LinearLayout that inflates a count text above a tips text and
 * offers setters for their text, style, font and spacing. Every constructor runs initView, so both
 * TextViews exist before any setter is called.
 */
package com.lorlanex.android.tiku.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;

public class ReportInfoView extends LinearLayout {

    TextView text_count;
    TextView text_tips;

    public ReportInfoView(Context context) {
        super(context);
        initView();
    }

    public ReportInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReportInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReportInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Attaches the inflated layout to this view, so text_count and text_tips are found among
        // its descendants.
        LayoutInflater.from(getContext())
                .inflate(R.layout.widgt_info_text_view, this, true);

        text_count = findViewById(R.id.text_count);
        text_tips = findViewById(R.id.text_tips);
    }

    public void enableImpactText() {
        // Reads Impact.ttf from the app's assets on every call; only the count text gets the
        // typeface.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Impact.ttf");
        text_count.setTypeface(typeface);
    }

    public void enableCountTextBold() {
        // Fake bold is drawn by the paint, so it works even when the typeface has no bold style.
        text_count.getPaint().setFakeBoldText(true);
    }

    public void setCountText(String countText) {
        text_count.setText(countText);
    }

    public void setTipsText(String tipsText) {
        text_tips.setText(tipsText);
    }

    /**
     * TextView.setTextSize(float) treats the size as sp.
     */
    public void setCountTextStyle(int color, float textSize) {
        text_count.setTextColor(color);
        text_count.setTextSize(textSize);
    }

    public void setTipsTextStyle(int color, float textSize) {
        text_tips.setTextColor(color);
        text_tips.setTextSize(textSize);
    }

    public void setTipsTextMarginTop(int topMargin) {
        // The cast requires text_tips's parent to give it LinearLayout.LayoutParams;
        // setLayoutParams is what makes the new margin take effect.
        LinearLayout.LayoutParams lp = (LayoutParams) text_tips.getLayoutParams();
        lp.topMargin = topMargin;
        text_tips.setLayoutParams(lp);
    }
}
