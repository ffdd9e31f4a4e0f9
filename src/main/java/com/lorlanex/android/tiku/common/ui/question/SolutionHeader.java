/*
 * Top bar of the solution page: left, right and middle-left images, a middle-right container, and
 * a checkable collect item. The constructors inflate the bar, look up its children, register this
 * view as the click handler for the three images and the container, and then apply theme
 * backgrounds. onClick routes each click, by view ID, to one method of an optional
 * OnViewClickListener and reports every click to the Sensors Data analytics SDK. setCollect only
 * changes the collect item's checked state.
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
 * 解析页的顶部条
 */
public class SolutionHeader extends RelativeLayout implements View.OnClickListener,IThemable {
    public boolean available = true;
     private ImageView mIvLeft;
     private ImageView mIvRight;  
    private ImageView mIvMiddleLeft;
    private RelativeLayout mRlytMiddleRight;
    private CheckedTextView ctv_collect;

    private Context mContext;

    private OnViewClickListener mOnViewClickListener;

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    public SolutionHeader(Context context) {
        super(context);
        inflaterView(context);
    }

    public SolutionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflaterView(context);
    }

    public SolutionHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflaterView(context);
    }

    private void inflaterView(Context context) {
        this.mContext = context;

        // Inflates into this view so the findViewById calls below find the children. Those lookups
        // must come before the listeners and applyTheme, which use them.
        LayoutInflater.from(context).inflate(R.layout.header_act_resolve, this, true);

        mIvLeft = (ImageView) this.findViewById(R.id.resolve_header_iv_left);
        mIvRight = (ImageView) this.findViewById(R.id.resolve_header_iv_right);
        mRlytMiddleRight = (RelativeLayout) this
                .findViewById(R.id.resolve_header_rlyt_middle_right);
        ctv_collect = (CheckedTextView) this
                .findViewById(R.id.ctv_collect);

        mIvMiddleLeft = (ImageView) this.findViewById(R.id.resolve_header_iv_middle_left);

        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddleLeft.setOnClickListener(this);
        mRlytMiddleRight.setOnClickListener(this);

        applyTheme();
    }

    @Override
    public void applyTheme() {
        ThemePlugin plugin = getThemePlugin();
        // The bar itself and each child get their background through the theme plugin, using a
        // color, drawable or mipmap resource.
        plugin.applyBackground(this, R.color.practice_header_bg_color);
        plugin.applyBackground(mIvLeft, R.drawable.selector_common_back);
        plugin.applyBackground(mIvMiddleLeft, R.mipmap.icon_answer_card);
        plugin.applyBackground(mIvRight, R.drawable.selector_bar_item_display_setting);
        plugin.applyBackground((View) ctv_collect, R.drawable.selector_bar_item_collect);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Dispatch is by view ID. With no listener set, a click does nothing except the tracking
        // call below, and unknown IDs fall through to default.
        switch (v.getId()) {
            case R.id.resolve_header_iv_left: {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onLeftClick(v);
                }
                break;
            }
            case R.id.resolve_header_rlyt_middle_right: {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleRightClick(v);
                }
                break;
            }
            case R.id.resolve_header_iv_right: {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onRightClick(v);
                }
                break;
            }

            case R.id.resolve_header_iv_middle_left: {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleLeftClick(v);
                }
                break;
            }
            default:
                break;
        }
        // Runs after the switch for every click, whatever the ID and whether or not a listener is
        // set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCollect(boolean isCollect) {
        // Only changes the checked state; no listener method is called.
        this.ctv_collect.setChecked( isCollect);
    }

    /**
     * Only one listener is kept, so a new one replaces the old; passing null stops dispatch.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    /**
     * One callback for each of the four registered click areas, each receiving the clicked view:
     * the left image, the right image, the middle-left image and the middle-right container.
     */
    public interface OnViewClickListener {
        void onLeftClick(View v);
        void onRightClick(View v);
        void onMiddleLeftClick(View v);
        void onMiddleRightClick(View view);
    }
}
