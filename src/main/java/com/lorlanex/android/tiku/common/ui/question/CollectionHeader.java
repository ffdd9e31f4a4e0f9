/*
 * A header bar for the favourites screen. It inflates its layout, finds the left and right icons,
 * two middle icons and a middle-left area, and sends each click to the matching callback of one
 * OnViewClickListener by view id. The collect checkbox has no click listener here, and its checked
 * state changes only through setCollect. Theme backgrounds and icons are applied at construction
 * and whenever applyTheme is called again.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的收藏顶部栏
 */
public class CollectionHeader extends RelativeLayout implements View.OnClickListener, IThemable{

    private Context mContext;
    /**
     * When it is null, clicks reach no callback but are still reported to the analytics tracker.
     */
    private OnViewClickListener mOnViewClickListener;

    private ImageView mIvLeft;
    private ImageView mIvRight;
    private ImageView mIvMiddleRight;
    private ImageView mIvMiddleMiddle;
    private RelativeLayout mRlytMiddleLeft;
    private CheckedTextView ctv_collect;

    public CollectionHeader(Context context) {
        super(context);
        inflaterView(context);
    }

    public CollectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflaterView(context);
    }

    public CollectionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView(context);
    }

    /**
     * Inflating with attach set to true adds the layout to this view, so the findViewById calls
     * below search it.
     */
    private void inflaterView(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.header_act_collection, this, true);
        mIvLeft = (ImageView) findViewById(R.id.collection_header_iv_left);
        mIvRight = (ImageView) findViewById(R.id.collection_header_iv_right);
        mIvMiddleRight = (ImageView) findViewById(R.id.collection_header_iv_middle_right);
        mIvMiddleMiddle = (ImageView) findViewById(R.id.collection_header_iv_middle_middle);
        mRlytMiddleLeft = (RelativeLayout) findViewById(R.id.collection_header_rlyt_middle_left);
        ctv_collect = (CheckedTextView) findViewById(R.id.ctv_collect);

        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddleRight.setOnClickListener(this);
        mIvMiddleMiddle.setOnClickListener(this);
        mRlytMiddleLeft.setOnClickListener(this);
        // Applied last because it uses the fields found above.
        applyTheme();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Ids outside the five cases fall through without a callback.
        switch (view.getId()){
            case R.id.collection_header_iv_left:
                if(mOnViewClickListener != null){
                    mOnViewClickListener.onLeftClick(view);
                }
                break;
            case R.id.collection_header_iv_right:
                if(mOnViewClickListener != null){
                    mOnViewClickListener.onRightClick(view);
                }
                break;
            case R.id.collection_header_iv_middle_right:
                if(mOnViewClickListener != null){
                    mOnViewClickListener.onMiddleRightClick(view);
                }
                break;
            case R.id.collection_header_iv_middle_middle:
                if(mOnViewClickListener != null){
                    mOnViewClickListener.onMiddleMiddleClick(view);
                }
                break;
            case R.id.collection_header_rlyt_middle_left:
                if(mOnViewClickListener != null){
                    mOnViewClickListener.onMiddleLeftClick(view);
                }
                break;
        }
        // Reported after dispatch for every click, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener){
        mOnViewClickListener = onViewClickListener;
    }


    public void setCollect(boolean isCollect) {
        ctv_collect.setChecked(isCollect);
    }

    /**
     * One callback per clickable region; the implementer must handle all five.
     */
    public interface OnViewClickListener{
        void onLeftClick(View view);
        void onRightClick(View view);
        void onMiddleLeftClick(View view);
        void onMiddleRightClick(View view);
        void onMiddleMiddleClick(View view);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Exposes the middle-right icon view to callers.
     */
    public View getMiddleRightView(){
        return mIvMiddleRight;
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(this, R.color.practice_header_bg_color);
        getThemePlugin().applyBackground(mIvLeft, R.drawable.selector_common_back);
        getThemePlugin().applyBackground(mIvRight, R.drawable.selector_bar_item_display_setting);
        // The cast passes the checkbox to the View overload of applyBackground.
        getThemePlugin().applyBackground((View) ctv_collect, R.drawable.selector_bar_item_collect);
        getThemePlugin().applyBackground(mIvMiddleMiddle, R.mipmap.icon_collection_delete);
        getThemePlugin().applyBackground(mIvMiddleRight, R.mipmap.bar_browse_progress);

    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }


}
