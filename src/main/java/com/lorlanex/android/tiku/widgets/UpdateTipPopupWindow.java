/*
 * A dialog announcing an app update, showing a title, description and APK size and forwarding taps
 * on its yes, no and close views to a PraiseListener. The setters only store the three strings;
 * onCreate, which runs on first show, inflates the layout, binds views through ButterKnife and
 * copies the stored strings into them. Values set after the dialog has been created are therefore
 * not displayed.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpdateTipPopupWindow extends Dialog implements View.OnClickListener {

    private PraiseListener mPraiseListener;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids outside the three cases fall to default; the analytics call below still runs for
        // every click.
        switch (v.getId()) {
            case R.id.btn_update_tip_yes:
                if (mPraiseListener != null) {
                    mPraiseListener.onYesClick(v);
                }
                break;
            case R.id.btn_update_tip_no:
                if (mPraiseListener != null) {
                    mPraiseListener.onNoClick(v);
                }
                break;
            case R.id.iv_update_tip_close:
                if (mPraiseListener != null) {
                    mPraiseListener.onCloseClick(v);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Separate from PraiseTipPopupWindow.PraiseListener, though the methods match.
     */
    public interface PraiseListener {
        void onYesClick(View v);

        void onNoClick(View v);

        void onCloseClick(View v);
    }

    @BindView(R.id.btn_update_tip_yes)
    View mBtnYes;
    @BindView(R.id.btn_update_tip_no)
    View mBtnNo;
    @BindView(R.id.iv_update_tip_close)
    View mIvClose;

    @BindView(R.id.tv_update_tip_title)
    TextView mTvTitle;
    @BindView(R.id.tv_update_tip_desc)
    TextView mTvDesc;
    @BindView(R.id.sv_update_tip_desc)
    ScrollView mScrollView;
    @BindView(R.id.tv_update_tip_apk_size)
    TextView mTvDApkSize;

    /**
     * Held until onCreate copies them into the bound TextViews.
     */
    private String mTitle;
    private String mDesc;
    private String mApkSize;

    public UpdateTipPopupWindow(Context context) {
        super(context, R.style.hq_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_update_tip, null);
        setContentView(view);
        init(view);
        mTvTitle.setText(mTitle);
        mTvDesc.setText(mDesc);
        // Descriptions over 50 characters get a scroll view fixed at 100dp high; shorter or null
        // ones keep the layout's height. The cast requires the scroll view's parent to be a
        // RelativeLayout, and requestLayout makes the changed height take effect.
        if (mDesc != null && mDesc.length() > 50) {
            int scrollViewHeight = (int) DpUtils.dp2px(getContext().getResources(), 100);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            params.height = scrollViewHeight;
            mScrollView.requestLayout();
        }
        mTvDApkSize.setText(mApkSize);
    }

    private void init(View view) {
        // ButterKnife.bind fills the @BindView fields from view through
        // UpdateTipPopupWindow_ViewBinding; the click listeners must be set after this, since the
        // fields are null before it. The returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public void setPraiseListener(PraiseListener praiseListener) {
        mPraiseListener = praiseListener;
    }

    public void setTvTitle(String tvTitle) {
        mTitle = tvTitle;
    }

    public void setTvDesc(String tvDesc) {
        mDesc = tvDesc;
    }

    public void setTvApkSize(String apkSize) {
        this.mApkSize = apkSize;
    }

}
