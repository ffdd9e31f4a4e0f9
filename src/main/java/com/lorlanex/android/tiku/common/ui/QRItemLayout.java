/*
 * A row view that inflates a layout with a text label and a check box, and toggles the check box
 * whenever any part of the row is clicked. setRes fills in the label and optional icons. After
 * each toggle the new checked state goes to the listener set with setOnCheckedChange, if there is
 * one, and then the click is reported to the analytics helper.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QRItemLayout extends RelativeLayout implements View.OnClickListener{

    private TextView mTvLeft;
    private CheckBox mChkTvRight;
    private OnCheckedChange mOnCheckedChange;


    /**
     * Receives the check box state after a row click has flipped it.
     */
    public interface OnCheckedChange{
        void onChecked(boolean isChecked);
    }

    public QRItemLayout(Context context) {
        super(context);
        init();
    }

    public QRItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QRItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the child views are found and the row listens for its own
     * clicks before any setter runs.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_qr_item, this);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mChkTvRight = (CheckBox) findViewById(R.id.chktv_right);
        setOnClickListener(this);
    }

    public void setOnCheckedChange(OnCheckedChange onCheckedChange) {
        this.mOnCheckedChange = onCheckedChange;
    }

    /**
     * Null text is shown as empty, and a resource id of zero or less leaves the current icon in
     * place; for example, setRes(null, 0, 0) only clears the label.
     */
    public void setRes(String txt, int leftDrawableRes, int checkIconRes){
        if(txt == null){
            txt = "";
        }
        mTvLeft.setText(txt);
        if(leftDrawableRes > 0){
            Drawable leftDrawable = getResources().getDrawable(leftDrawableRes);
            // Compound drawables set this way are drawn only with explicit bounds, so the icon's
            // intrinsic size is used.
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            mTvLeft.setCompoundDrawables(leftDrawable, null, null, null);
        }
        if(checkIconRes > 0){
            mChkTvRight.setButtonDrawable(checkIconRes);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The box is flipped here by hand, so the listener gets the state after the flip: a box
        // that was unchecked reports true.
        boolean isChecked = mChkTvRight.isChecked();
        mChkTvRight.setChecked(!isChecked);
        // Without a listener the click is still tracked before returning.
        if(mOnCheckedChange == null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        mOnCheckedChange.onChecked(!isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
