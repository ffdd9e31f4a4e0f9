/*
 * A password field with an eye checkbox that switches the text between masked and shown. The view
 * inflates its own layout and changes its background as the inner field gains or loses focus.
 * Callers reach the inner field's text and text watchers through this class.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PasswordLayout extends LinearLayout {
    private EditText editText;
    private CheckBox checkBox;

    public PasswordLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every constructor calls this. The lookups work only because the layout has already been
     * inflated into this view.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.edittext_password_layout, this);
        checkBox = (CheckBox) findViewById(R.id.cb_eye);
        editText = (EditText) findViewById(R.id.et_pwd);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus background goes on the whole layout, not on the inner field, so the
                // eye checkbox sits inside the same framed area.
                if (hasFocus) {
                    PasswordLayout.this.setBackgroundResource(R.drawable.bg_login_edit_focus);
                } else {
                    PasswordLayout.this.setBackgroundResource(R.drawable.bg_login_edit_normal);
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text and unchecked masks it. In both cases the cursor moves
                // to the end of the current text, whose length getEditText supplies.
                if (isChecked) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editText.setSelection(getEditText().length());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editText.setSelection(getEditText().length());
                }
                // Reports the checkbox change to the analytics helper after the field has been
                // updated.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Forwards to the inner field, so the watchers see the password text itself.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public PasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Returns the inner field's current text as a String, which is empty when nothing is typed.
     */
    public String getEditText() {
        String strReturn = editText.getText().toString();
        return strReturn;
    }

    public void setEditText(String strEdittext) {
        editText.setText(strEdittext);
    }
}
