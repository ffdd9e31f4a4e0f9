/*
 * A dialog showing exam rule text, an explanation and a bonus taken from a TenThousandExamModel.
 * The constructor sets the layout, fills both text views and wires the close button to dismiss;
 * showDialog then styles the window and shows it, closing on outside taps as well.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TenThousandExamRuleDialog extends Dialog {

    private final int STANDARD_WIDTH = 480;

    private final int STANDARD_HEIGHT = 580;

    private int bannerWidth;

    private int bannerHeight;

    public TextView introduce_1;

    public TextView introduce_2;

    /**
     * model must be non-null, since its fields are read directly.
     */
    public TenThousandExamRuleDialog(Context context, TenThousandExamModel model) {
        super(context);

        setContentView(R.layout.layout_dialog_exam_rule);

        introduce_1 = findViewById(R.id.introduce_1);
        introduce_2 = findViewById(R.id.introduce_2);

        // An empty or null explanation resolves to "" and any other value is shown as is; the next
        // line does the same for bonus.
        introduce_1.setText(TextUtils.isEmpty(model.explanation) ? !TextUtils.isEmpty(model.explanation) ? model.explanation : "" : model.explanation);
        introduce_2.setText(TextUtils.isEmpty(model.bonus) ? !TextUtils.isEmpty(model.bonus) ? model.bonus : "" : model.bonus);

        findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * windowDeploy runs before show so the animation, background and gravity are in place when the
     * window appears.
     */
    public void showDialog() {
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }

    public void windowDeploy() {
        Window window = getWindow();
        // Set window background
        if (null != window) {
            window.setWindowAnimations(R.style.banner_dialog_anim);
            // Replaces the default dialog background with a transparent color resource.
            window.setBackgroundDrawableResource(R.color.zxing_transparent);

            // Set window position
            WindowManager.LayoutParams wl = window.getAttributes();

            wl.gravity = Gravity.CENTER;

            window.setAttributes(wl);
        }
    }
}
