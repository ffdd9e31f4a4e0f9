/*
 * Shows a centered dialog telling the user a teacher is live, with the teacher's avatar and name,
 * the course name and an animated live badge. The enter button dismisses the dialog and then hands
 * the click to the caller's listener; the close button only dismisses. showDialog applies the
 * animation, transparent background and upward offset from windowDeploy before showing.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlanex.android.tiku.common.ui.CircleImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 在看直播对话框
 *
 */
public class OnLiveTipsDialog extends Dialog {

    CircleImageView civ_avatar;
    private int bannerWidth;
    private int bannerHeight;
    private final int STANDARD_WIDTH = 480;
    private final int STANDARD_HEIGHT = 580;

    public OnLiveTipsDialog(Context context, String avatarUrl, String nickName, String courseName, View.OnClickListener enterLiveClickListener) {
        super(context);
        setContentView(R.layout.layout_dialog_onlive_tips);
        civ_avatar = (CircleImageView) findViewById(R.id.civ_avatar);
        // The default avatar shows while the URL is loading.
        Glide.with(getContext()).load(avatarUrl)
                .placeholder(R.mipmap.mine_default_avatar)
                .into(civ_avatar);

        TextView name = (TextView) findViewById(R.id.text_teach_name);
        name.setText(nickName);

        TextView course = (TextView) findViewById(R.id.course_name);
        course.setText(courseName);

        ImageView onLive = (ImageView) findViewById(R.id.image_onlive);
        // Boxing the resource id selects Glide's resource-id load, and asGif keeps the badge
        // animated. Caching the source data keeps the original GIF on disk.
        Glide.with(getContext()).load(Integer.valueOf(R.mipmap.live_ico_living))
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(onLive);
        findViewById(R.id.enter_live).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                // Dismiss runs before the caller's listener. That listener must not be null, or
                // the click throws NullPointerException.
                enterLiveClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void showDialog() {
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }

    public void windowDeploy() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.banner_dialog_anim);
            window.setBackgroundDrawableResource(R.color.zxing_transparent);
            WindowManager.LayoutParams wl = window.getAttributes();
            // With centered gravity, y is an offset from the center, so -100 raises the dialog 100
            // pixels above the middle of the screen.
            wl.y = -100;
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
    }

}
