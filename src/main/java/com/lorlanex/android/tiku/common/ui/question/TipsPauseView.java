/*
 * Full-cover pause overlay: a translucent black layer that centres an inflated card holding a
 * pause message and a continue button. Tapping continue hides the overlay and then passes the
 * click to an optional OnContinueClickListener. Theme colours and the pause drawable are applied
 * only through applyTheme, which init does not call.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TipsPauseView extends LinearLayout implements View.OnClickListener, IThemable {

    private LinearLayout mContent;
    private TextView mTvPause;
    private TextView mTvContinue;
    private OnContinueClickListener mOnContinueClickListener;

    public TipsPauseView(Context context) {
        super(context);
        init(context);
    }

    public TipsPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipsPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Alpha 176 of 255 gives black at about 69% opacity, dimming the content beneath.
        setBackgroundColor(Color.argb(176, 0,0,0));
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_stop_time, this, true);
        mContent = (LinearLayout) findViewById(R.id.ll_stop_time_bg);
        mTvPause = (TextView) findViewById(R.id.tv_rest_text);
        mTvContinue = (TextView) findViewById(R.id.stop_time_btn);
        // Only the continue button is wired to onClick.
        mTvContinue.setOnClickListener(this);
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(mContent, R.drawable.shape_popup_window);
        getThemePlugin().applyDrawable(mTvPause, R.mipmap.stop_time);
        getThemePlugin().applyTextColor(mTvPause, R.color.stop_time);
        getThemePlugin().applyTextColor(mTvContinue, R.color.continue_txt);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The overlay hides before the id check, so any view routed to this listener closes it.
        // The callback fires only for stop_time_btn and only when a listener is set, so a null
        // listener is allowed.
        setVisibility(View.GONE);
        if (v.getId() == R.id.stop_time_btn && mOnContinueClickListener != null) {
            mOnContinueClickListener.onContinueClick(v);
        }
        // Reports the click to the Sensors Data analytics SDK after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passing null removes the callback, and the overlay still hides when continue is tapped.
     */
    public void setOnContinueClickListener(OnContinueClickListener listener){
        mOnContinueClickListener = listener;
    }

    public interface OnContinueClickListener {

        void onContinueClick(View v);
    }
}
