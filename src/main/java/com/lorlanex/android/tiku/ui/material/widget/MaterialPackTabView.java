/*
 * A vertical tab that shows an icon above a label, inflated from its own layout straight into this
 * LinearLayout. Every constructor leads to init, which inflates the child views and keeps
 * references to them so setIcon and setText can update them later. The nested Builder collects an
 * icon and a text and applies both to a newly created view.
 */
package com.lorlanex.android.tiku.ui.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.android.tiku.chengrengaokao.R;

public class MaterialPackTabView extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public MaterialPackTabView(Context context) {
        this(context, null);
    }

    public MaterialPackTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialPackTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the findViewById lookups below must come after it or they return null.
        LayoutInflater.from(context).inflate(R.layout.material_pack_tab_view, this);
        textView = findViewById(R.id.text);
        iconView = findViewById(R.id.icon);
    }

    public void setIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 用户构建‘(icon/text)’的tab的
     */
    public static class Builder {
        private final Context context;
        private int iconRes;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(@DrawableRes int icon) {
            iconRes = icon;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Fields never set are passed on as they stand: an icon of 0 and a null text.
         */
        public MaterialPackTabView build() {
            MaterialPackTabView view = new MaterialPackTabView(context);
            view.setIcon(iconRes);
            view.setText(text);
            return view;
        }

    }
}
