/*
 * Inflates an error page layout into this RelativeLayout, binds its views through ButterKnife and
 * offers chainable setters for the image, the description text and an optional header. Each
 * constructor runs init(), which labels the header's back text and hides the header. Callers then
 * wire clicks with setOnClickListener for the image and setOnBackClickListener for the back text,
 * and switch the page on or off with show().
 */
package com.lorlanex.android.tiku.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;

/**
 * 作用:显示基本错误页面(含顶部)
 */

public class CryErrorPage extends RelativeLayout {
    @BindView(R.id.iv_error_page)
    ImageView mIvErrorPage;
    @BindView(R.id.tv_error_page_desc)
    TextView mTvErrorPageDesc;
    @BindView(R.id.rlyt_header)
    RelativeLayout mHeader;
    @BindView(R.id.tv_arrow_title)
    TextView tvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;


    public CryErrorPage(Context context) {
        super(context);
        init();
    }

    public CryErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CryErrorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CryErrorPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /** 内部初始化*/
    private void init() {
        // provideLayout() is called from the constructors, so an overriding subclass cannot read
        // its own instance fields there; the layout it returns must contain every id bound below.
        LayoutInflater.from(getContext()).inflate(provideLayout(), this, true);
        // Fills the @BindView fields, which the next two lines use, so binding must come first.
        ButterKnife.bind(this);
        // The back label comes from a string resource in another module's R class.
        tvArrowTitle.setText(getResources().getString(com.fenqile.fql_pay.R.string.back));
        mHeader.setVisibility(GONE);
    }

    protected int provideLayout() {
        return R.layout.view_common_error_layout;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        tvArrowTitle.setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes to the error image only, not to the whole page.
        mIvErrorPage.setOnClickListener(l);
    }

    public CryErrorPage setErrorDest(CharSequence text) {
        mTvErrorPageDesc.setText(text);
        return this;
    }

    public CryErrorPage appendDest(String dest) {
        // Adds to the current description instead of replacing it: after setErrorDest("a") and
        // then appendDest("b"), the text reads "ab".
        mTvErrorPageDesc.append(dest);
        return this;
    }

    public CryErrorPage showHeader(boolean isShow) {
        mHeader.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

    public CryErrorPage setImageRes(int res) {
        mIvErrorPage.setImageResource(res);
        return this;
    }

    @Override
    public boolean isShown() {
        // Checks only this view's own visibility, not that of its parents.
        return getVisibility() == VISIBLE;
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

}
