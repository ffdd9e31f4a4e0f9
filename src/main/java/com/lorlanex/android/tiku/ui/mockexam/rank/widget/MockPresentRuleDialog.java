/*
 * Dialog that shows a block of rule text with a close icon. The constructor inflates the layout,
 * wires the close icon to dismiss and report the click to Sensors analytics, and makes the window
 * background transparent. Callers set the text with setContent and open it with showCentered.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MockPresentRuleDialog extends Dialog {
    private TextView contentText;


    public MockPresentRuleDialog(Context context) {
        this(context, R.style.common_dialog);
    }

    public MockPresentRuleDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.dialog_mock_present_rule);
        contentText = (TextView) findViewById(R.id.text_content);
        findViewById(R.id.icon_close).setOnClickListener(
                view -> {
                    MockPresentRuleDialog.this.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
        );

        Window window = getWindow();
        // A transparent window background lets only the layout's own background show around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContent(CharSequence content){
        contentText.setText(content);
    }

    /**
     * Gravity is applied to the window attributes before show(), so the dialog appears centered on
     * its first display.
     */
    public void showCentered(){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        show();
    }
}
