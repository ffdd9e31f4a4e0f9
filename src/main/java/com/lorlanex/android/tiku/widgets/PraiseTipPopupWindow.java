/*
 * A dialog that shows the praise-tip layout and forwards taps on its yes, no and close views to a
 * PraiseListener. onCreate inflates the content and registers the dialog itself as the click
 * listener for all three views, and onClick routes each tap by view id. The listener is read at
 * click time, so it may be set before or after the dialog is shown; onClick never dismisses the
 * dialog itself.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.tiku.chengrengaokao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PraiseTipPopupWindow extends Dialog implements View.OnClickListener {

    public static final int CONTENT_LAYOUT_RES = R.layout.layout_popup_prase_tip;
    private PraiseListener mPraiseListener;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener set, a tap does nothing beyond the analytics call below, which runs for
        // every click whichever id matched.
        switch (v.getId()) {
            case R.id.btn_praise_tip_yes:
                if (mPraiseListener != null) {
                    mPraiseListener.onYesClick(v);
                }
                break;
            case R.id.btn_praise_tip_no:
                if (mPraiseListener != null) {
                    mPraiseListener.onNoClick(v);
                }
                break;
            case R.id.iv_praise_tip_close:
                if (mPraiseListener != null) {
                    mPraiseListener.onCloseClick(v);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callback for the three views; each method receives the tapped view.
     */
    public interface PraiseListener {
        void onYesClick(View v);

        void onNoClick(View v);

        void onCloseClick(View v);
    }

    View mBtnYes;
    View mBtnNo;
    View mIvClose;

    public PraiseTipPopupWindow(Context context) {
        super(context, R.style.hq_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CONTENT_LAYOUT_RES);
        // onCreate runs when the dialog is first created or shown, so these three fields stay null
        // until then.
        mBtnYes = findViewById(R.id.btn_praise_tip_yes);
        mBtnNo = findViewById(R.id.btn_praise_tip_no);
        mIvClose = findViewById(R.id.iv_praise_tip_close);

        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public void setPraiseListener(PraiseListener praiseListener) {
        mPraiseListener = praiseListener;
    }

    /**
     * Inflates with a null parent, so the layout's root layout parameters are not applied and the
     * returned view is attached nowhere.
     */
    public static View provideContent(Context context, int contentLayout) {
        return LayoutInflater.from(context).inflate(contentLayout, null);
    }
}
