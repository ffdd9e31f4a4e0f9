/*
 * An EditText that shows a clear icon at its right edge while it holds text and empties itself
 * when a touch is released over that icon. A text watcher keeps the icon in step with every edit,
 * and a touch listener does the clearing.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.tiku.chengrengaokao.R;

public class MyEditText extends EditText {

    /**
     * The field initializer runs after the EditText constructor returns and before init, so init
     * can use the drawable.
     */
    private Drawable imgCloseButton = getResources().getDrawable(R.mipmap.edit_inner_right_icon);
    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Keeps the left, top and bottom drawables and changes only the right one: none for empty
     * text, the clear icon otherwise.
     */
    void handleClearButton() {
        if(getText().toString().equals(""))
            this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        else
            this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],imgCloseButton, getCompoundDrawables()[3]);
    }

    void init() {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size before first use.
        imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(), imgCloseButton.getIntrinsicHeight());

        handleClearButton();

        this.setOnTouchListener(new OnTouchListener() {

            // 手指抬起且位于清除图标范围内时清空文本
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final EditText edit = MyEditText.this;
                // Acts only while the icon is showing, that is while the text is not empty.
                if (edit.getCompoundDrawables()[2] != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The hit area is the icon-wide strip just inside the right padding. For a
                        // 300 px wide view with 20 px padding and a 40 px icon, that means x above
                        // 240.
                        if (event.getX() > edit.getWidth() - edit.getPaddingRight() - imgCloseButton.getIntrinsicWidth()) {
                            edit.setText("");
                            handleClearButton();
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor and taking focus.
                return false;
            }
        });
        this.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleClearButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

}
