/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: shows a loading spinner or an icon with a message (empty / error, tap to retry). */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The status part gets the app's id rl_no_data and the spinner loading_progress_bar (looked up by name), so
 * callers can find them. Retry: callers set a click listener on this view or on rl_no_data.
 */
public class LoadingDataStatusView extends FrameLayout {
    private final LinearLayout loadingLayout;
    private final LinearLayout statusLayout;
    private final ImageView iconView;
    private final TextView messageView;

    public LoadingDataStatusView(Context context) {
        this(context, null);
    }

    public LoadingDataStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        loadingLayout = column(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(appId("loading_progress_bar"));
        loadingLayout.addView(progressBar);
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setPadding(0, pad / 2, 0, 0);
        loadingLayout.addView(loadingText);

        statusLayout = column(context);
        statusLayout.setId(appId("rl_no_data"));
        statusLayout.setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        statusLayout.addView(iconView);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.GRAY);
        messageView.setPadding(0, pad / 2, 0, 0);
        statusLayout.addView(messageView);

        addView(loadingLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(statusLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        statusLayout.setVisibility(GONE);
    }

    private static LinearLayout column(Context context) {
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER_HORIZONTAL);
        return l;
    }

    private int appId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : NO_ID;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        statusLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
    }

    /** iconRes 0: no icon. */
    public void showStatus(int iconRes, String message) {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        messageView.setText(message);
    }

    public void showEmpty(String message) {
        showStatus(0, message);
    }

    public void showError() {
        showStatus(0, "加载失败，点击重试");
    }

    public void showEmptyStatus(int iconRes, String message, int backgroundRes) {
        setBackgroundResource(backgroundRes);
        showStatus(iconRes, message);
    }

    public void setEmptyDataResult(int iconRes, String message, int backgroundRes) {
        showEmptyStatus(iconRes, message, backgroundRes);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
