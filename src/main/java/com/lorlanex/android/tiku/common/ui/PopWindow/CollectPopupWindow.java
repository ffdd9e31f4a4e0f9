package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Content of the bubble shown after a question is added to (0) or removed from (1) the favourites. */
public class CollectPopupWindow extends FrameLayout {

    private final TextView tipView;

    public CollectPopupWindow(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tipView.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        // The sides get twice the padding of top and bottom: 32dp against 16dp.
        tipView.setPadding(2 * pad, pad, 2 * pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black at about 80% opacity behind the white text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        tipView.setBackground(bg);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** 0: the question was added to the favourites; otherwise it was removed. */
    public void setAddOrDelete(int addOrDelete) {
        // Any value other than 0 shows the removed message, not only 1.
        tipView.setText(addOrDelete == 0 ? "收藏成功" : "已取消收藏");
    }
}
