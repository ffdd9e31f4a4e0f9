package com.lorlanex.android.tiku.msgcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.tiku.chengrengaokao.R;

public class MessageTabView extends ConstraintLayout {

    private TextView textView;
    private TextView badgeView;

    public MessageTabView(Context context) {
        this(context, null);
    }

    public MessageTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.message_tab_view, this);
        textView = findViewById(R.id.text);
        badgeView = findViewById(R.id.badger);
    }

    public void setIcon(int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setBadgeCount(int count) {
        badgeView.setVisibility(VISIBLE);
        badgeView.setText(String.valueOf(count));
    }

    public void hideBadge() {
        badgeView.setVisibility(GONE);
    }

    public static class Builder {

        private final Context context;
        private int icon;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public MessageTabView build() {
            MessageTabView tabView = new MessageTabView(context);
            tabView.setIcon(icon);
            tabView.setText(text);
            tabView.hideBadge();
            return tabView;
        }
    }
}
