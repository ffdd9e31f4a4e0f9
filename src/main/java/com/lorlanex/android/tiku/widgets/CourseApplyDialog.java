/*
 * Shows a fixed course-application picture in a centered dialog with a close button, sized to two
 * thirds of the screen width at a 480:580 aspect. Callers set the picture's click action with
 * setOnViewClickListener and then call showDialog. showDialog sets the animation, transparent
 * background and centering before showing.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 图片对话框
 */
public class CourseApplyDialog extends Dialog {

    private ImageView bannerImageView;//bannericon
    private final int STANDARD_WIDTH = 480;
    private final int STANDARD_HEIGHT = 580;
    private int bannerWidth;
    private int bannerHeight;

    public CourseApplyDialog(Context context) {
        // No theme is passed, so the platform's default dialog theme applies.
        super(context);
        setContentView(R.layout.layout_dialog_banner);
        bannerImageView = (ImageView) findViewById(R.id.banner_icon);
        bannerImageView.setImageResource(R.mipmap.bg_course_apply_dialog);
        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        bannerWidth = DisplayUtils.getScreenWidth(context) * 2 / 3;
        // On a 720-pixel screen this gives 720 * 2 / 3 = 480 wide, then 480 * 580 / 480 = 580
        // tall.
        bannerHeight = bannerWidth * STANDARD_HEIGHT /STANDARD_WIDTH;

        // The cast requires the image view to sit directly in a LinearLayout in the inflated
        // layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerImageView.getLayoutParams();
        layoutParams.weight = bannerWidth;
        layoutParams.height = bannerHeight;
        bannerImageView.setLayoutParams(layoutParams);
    }

    public void setOnViewClickListener(View.OnClickListener onBannerClickListener) {
        // Replaces any earlier click listener on the picture.
        if (null != bannerImageView) {
            bannerImageView.setOnClickListener(onBannerClickListener);
        }

    }

    public void showDialog() {
        windowDeploy();
        // Tapping outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * 设置窗口显示
     */
    public void windowDeploy() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.banner_dialog_anim);
            window.setBackgroundDrawableResource(R.color.zxing_transparent);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
    }
}
