/*
 * Builds, in code, a full-size half-transparent black overlay with a 280 dp wide white rounded box
 * centred in it. The box holds a message and a row of two equal-width buttons. The left button
 * ("取消") calls the delegate's onCancelClick and the right one ("确定") calls onSaveClick; with a
 * null delegate both clicks do nothing. setTipContent sets the message, and applyTheme passes only
 * the box to ThemePlugin.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/** Content of a tip box over a dimmed page: a message with "取消" and "确定" buttons, reported to a delegate. */
public class BackTipPopupWindow extends FrameLayout {

    public interface BackTipPopupWindowDelegate {
        void onSaveClick();

        void onCancelClick();
    }

    private final LinearLayout box;
    private final TextView tipView;

    public BackTipPopupWindow(Context context, final BackTipPopupWindowDelegate delegate) {
        super(context);
        // 0x80000000 is black at about half alpha, which dims whatever lies behind the overlay.
        setBackgroundColor(0x80000000);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are written in dp and turned into pixels with the screen density; for example, 20
        // dp at density 2 gives 40 px.
        int pad = (int) (20 * density);

        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(pad, pad, pad, pad);
        box.addView(tipView);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消", pad);
        TextView save = button(context, "确定", pad);
        // A width of 0 with weight 1 on each button splits the row evenly between the two.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);

        LayoutParams lp = new LayoutParams((int) (280 * density), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(box, lp);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onCancelClick();
                }
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onSaveClick();
                }
            }
        });
    }

    private static TextView button(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        // Buttons get half the outer padding above and below and none at the sides, because their
        // width comes from the row weight.
        view.setPadding(0, pad / 2, 0, pad / 2);
        return view;
    }

    public void setTipContent(String content) {
        tipView.setText(content);
    }

    public void applyTheme() {
        // Only the box goes to the theme plugin, with the question-panel colour resource; the
        // dimmed overlay and the texts are left as built.
        ThemePlugin.getInstance().applyBackground(box, R.color.bg_question_panel);
    }
}
