/*
 * Implements a list footer with three mutually exclusive sub-views: a loading row, a retry text
 * and a "no more" tip. The constructors inflate the footer layout into this view and then bind the
 * four child fields. Each show* method first makes the whole footer visible and then shows exactly
 * one sub-view, hiding the other two. hide() collapses the whole footer without touching the
 * children, so the next show* call decides which child appears.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.DpUtils;

public class ListFooterLoadingView extends RelativeLayout {
    @BindView(R.id.loading_layout)
    RelativeLayout loading_layout;
    @BindView(R.id.loadMoreText)
    TextView      loadMoreText;
    @BindView(R.id.retry_layout)
    TextView      retry_layout;
    @BindView(R.id.no_more_tips)
    TextView      no_more_tips;

    public static final int STATE_IDLE        = 0;

    public static final int STATE_LOADING     = 1;
    public static final int STATE_NOT_CONTENT = 2;

    public static final int STATE_RETRY = 3;

    private int state = STATE_IDLE;

    public ListFooterLoadingView(Context context) {
        super(context);
        init(context);
    }

    public ListFooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListFooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        // Inflating with attachToRoot true adds the layout's children directly under this
        // RelativeLayout. This must happen before bind, because binding looks the child views up
        // by id inside this view.
        LayoutInflater.from(ctx).inflate(R.layout.layout_list_footer_load_more, this, true);
        ButterKnife.bind(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Null-checked, so calling it when the bound field is null does nothing instead of throwing.
     */
    public void setLoadingText(String text) {
        if (null != loadMoreText) {
            loadMoreText.setText(text);
        }
    }

    /**
     * Not null-checked, unlike setLoadingText. It relies on binding having filled no_more_tips.
     */
    public void setNoMoreTips(String tips) {
        no_more_tips.setText(tips);
    }

    /**
     * Places the drawable above the tip text, passing 0 for the other three sides to mean none.
     * The 30 dp gap is converted to pixels for the current screen density.
     */
    public void setNoMoreTipsIcon(int resId) {
        no_more_tips.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        no_more_tips.setCompoundDrawablePadding(DpUtils.dp2px(getContext(), 30.0F));
    }

    /**
     * The listener is attached to the retry text view itself. It is skipped silently if that view
     * was never bound.
     */
    public void setRetryClickListener(View.OnClickListener onClickListener) {
        if (null != retry_layout) {
            retry_layout.setOnClickListener(onClickListener);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * All three state methods set visibility on every sub-view, so switching states needs no reset
     * call in between.
     */
    public void showLoading() {
        show();
        loading_layout.setVisibility(VISIBLE);
        retry_layout.setVisibility(GONE);
        no_more_tips.setVisibility(GONE);
    }

    public void showNoMoreText() {
        show();
        loading_layout.setVisibility(GONE);
        retry_layout.setVisibility(GONE);
        no_more_tips.setVisibility(VISIBLE);
    }

    public void showRetryView() {
        show();
        loading_layout.setVisibility(GONE);
        retry_layout.setVisibility(VISIBLE);
        no_more_tips.setVisibility(GONE);
    }

}
