/* Stand-in for Vitamio's widget (io.vov.vitamio.widget), not served: a one-time guide to the player's gestures, laid over the player. */
package io.vov.vitamio.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class VideoGuideWindow extends PopupWindow {
    private final Activity activity;

    public VideoGuideWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        TextView guide = new TextView(activity);
        guide.setText("左右滑动调节进度\n上下滑动调节音量和亮度\n\n点击任意处关闭");
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(16);
        guide.setGravity(Gravity.CENTER);
        guide.setLineSpacing(0, 1.3f);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(guide);
        setBackgroundDrawable(new ColorDrawable(0xB3000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the guide over the anchor view (the player), at its size. */
    public void a(View anchor) {
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        setWidth(anchor.getWidth());
        setHeight(anchor.getHeight());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);
    }
}
