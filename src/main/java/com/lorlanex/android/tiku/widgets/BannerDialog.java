/*
 * Shows a centered picture dialog with a close button. The picture comes either from a URL through
 * Glide, with rounded corners, or from a ready bitmap. Both constructors inflate the same layout,
 * wire the close button and size the picture to two thirds of the screen width at a 480:580
 * aspect. Callers set the picture's click action, then call showDialog, which styles the window
 * before showing it.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.Glide;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 图片对话框
 */
public class BannerDialog extends Dialog {

    private ImageView bannerImageView;//bannericon
    private final int STANDARD_WIDTH = 480;
    private final int STANDARD_HEIGHT = 580;
    private int bannerWidth;
    private int bannerHeight;

    public BannerDialog(Context context, String bannerUrl) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.layout_dialog_banner);
        bannerImageView = (ImageView) findViewById(R.id.banner_icon);
        // With an empty URL no request is made and the view keeps the layout's own image; a failed
        // load shows the default banner instead.
        if (!StringUtils.isEmpty(bannerUrl)) {
            Glide.with(context).load(bannerUrl)
                    .error(R.mipmap.banner_default)
                    .fitCenter()
                    .transform(new RoundedCornersTransformation(context, 8, 1,
                            RoundedCornersTransformation.CornerType.ALL)).into(bannerImageView);
        }
        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // On a 1080-pixel screen this gives 1080 * 2 / 3 = 720 wide, then 720 * 580 / 480 = 870
        // tall; multiplying before dividing limits truncation.
        bannerWidth = DisplayUtils.getScreenWidth(context) * 2 / 3;
        bannerHeight = bannerWidth * STANDARD_HEIGHT /STANDARD_WIDTH;

        // The cast requires the image view's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerImageView.getLayoutParams();
        layoutParams.weight = bannerWidth;
        layoutParams.height = bannerHeight;
        bannerImageView.setLayoutParams(layoutParams);

    }

    /**
     * Same sizing and close button as the URL constructor, but the bitmap is shown as given,
     * without rounding or an error fallback.
     */
    public BannerDialog(Context context, Bitmap bitmap) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.layout_dialog_banner);
        bannerImageView = (ImageView) findViewById(R.id.banner_icon);
        bannerImageView.setImageBitmap(bitmap);

        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        bannerWidth = DisplayUtils.getScreenWidth(context) * 2 / 3;
        bannerHeight = bannerWidth * STANDARD_HEIGHT /STANDARD_WIDTH;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerImageView.getLayoutParams();
        layoutParams.weight = bannerWidth;
        layoutParams.height = bannerHeight;
        bannerImageView.setLayoutParams(layoutParams);

    }

    public void setOnBannerClickListener(View.OnClickListener onBannerClickListener) {
        if (null != bannerImageView) {
            // Replaces any earlier listener on the picture.
            bannerImageView.setOnClickListener(onBannerClickListener);
        }

    }

    public void showDialog() {
        // The window is styled before show so the animation, transparent background and centering
        // apply on first display.
        windowDeploy();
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
            // The transparent background leaves only the layout's content visible around the
            // picture.
            window.setBackgroundDrawableResource(R.color.zxing_transparent);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
    }


}
