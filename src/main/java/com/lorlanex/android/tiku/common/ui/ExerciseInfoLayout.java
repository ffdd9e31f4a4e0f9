/*
 * Shows a statistics value above a title on the exercise page, with text sizes and colors taken
 * from styled attributes. init reads the attributes into fields and inflates the layout.
 * onFinishInflate then finds the two text views and applies those sizes and colors. setInfo
 * shrinks the last character of the value to the small top size, so a trailing unit such as "%"
 * renders smaller than the number.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.StringUtils;

/**
 * 描述:练习页面顶部 数据统计显示布局
 *
 */

public class ExerciseInfoLayout extends RelativeLayout {

    private TextView mTvNum;
    private TextView mTvTitle;
    private int mTopTextSize;
    private int mBottomTextSize;
    private int mTopSmallTextSize;
    private int mTopTextColor;
    private int mBottomTextColor;

    public ExerciseInfoLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ExerciseInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ExerciseInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.lorlanex.android.tiku.R.styleable.ExerciseInfoLayout, defStyleAttr, 0);
        // styleable indices: 0 bottom color, 1 bottom size, 2 top small size, 3 top color, 4 top size
        mTopTextSize = attributes.getDimensionPixelSize(4, 24);
        // Both large sizes default to 24 raw pixels when the attribute is absent.
        mBottomTextSize = attributes.getDimensionPixelSize(1, 24);
        // The small size defaults to half the top size with integer division, so 24 px gives 12 px
        // and 25 px gives 12 px.
        mTopSmallTextSize = attributes.getDimensionPixelSize(2, mTopTextSize / 2);
        mTopTextColor = attributes.getColor(3,
                getResources().getColor(R.color.common_text_color_444444));
        mBottomTextColor = attributes.getColor(0,
                getResources().getColor(R.color.common_text_color_999999));
        // Recycling releases the TypedArray, so it has to come after the last read.
        attributes.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_exercise_info, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvNum = (TextView) findViewById(R.id.tv_exercise_info_num);
        mTvTitle = (TextView) findViewById(R.id.tv_exercise_info_title);
        // COMPLEX_UNIT_PX applies the pixel values read from the attributes as they are, with no
        // further density scaling.
        mTvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTopTextSize);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBottomTextSize);
        mTvNum.setTextColor(mTopTextColor);
        mTvTitle.setTextColor(mBottomTextColor);
    }

    public void setInfo(String title, String info) {
        // The title is set even when info is empty, in which case the previous value stays shown.
        mTvTitle.setText(title);
        setInfo(info);
    }

    public void setInfo(String info) {
        // An empty value leaves the earlier text in place.
        if (StringUtils.isEmpty(info)) {
            return;
        }
        SpannableString ss = new SpannableString(info);//获取需要格式化的字符串
        AbsoluteSizeSpan absoluteSizeSpanB = new AbsoluteSizeSpan(mTopSmallTextSize);
        // The span covers only the last character: for "85%" the range is 2 to 3, so only "%"
        // takes mTopSmallTextSize while "85" keeps the top size.
        ss.setSpan(absoluteSizeSpanB, info.length() - 1, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNum.setText(ss);
    }

}
