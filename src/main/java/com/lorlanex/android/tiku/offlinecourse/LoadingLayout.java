/*
 * A frame that shows one of four children: a progress spinner, an empty-data message, a
 * network-failure message or an error message. The integer passed to setState chooses which one is
 * visible. Text and icons come from XML attributes read in the constructor, or from the setters. A
 * tap on the network or error message switches back to loading and asks the
 * OnLoadingLayoutListener to reload. Without a listener the tap changes nothing.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView emptyText;
    private TextView networkText;
    private TextView errorText;
    private OnLoadingLayoutListener loadingListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater li = LayoutInflater.from(context);
        // The layout is inflated without a parent, so its root's XML layout parameters are
        // dropped. The explicit MATCH_PARENT parameters make it fill the frame. The findViewById
        // calls below work only after it has been added.
        View view = li.inflate(R.layout.edu_loading_layout, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        emptyText = (TextView) findViewById(R.id.loading_empty_text);
        networkText = (TextView) findViewById(R.id.loading_network_text);
        networkText.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.tv_error_page_desc);
        errorText.setOnClickListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.lorlanex.android.tiku.R.styleable.LoadingLayout);

        // getIndexCount counts only the attributes actually set in XML. getIndex maps each one
        // back to its position in the LoadingLayout styleable array. Positions 0 and 1 set the
        // empty message's top icon and text; 2 and 3 set the network message's.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    Drawable img = ta.getDrawable(attr);
                    if (img != null) {
                        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    }
                    break;
                case 1:
                    emptyText.setText(ta.getString(attr));
                    break;
                case 2:
                    Drawable img2 = ta.getDrawable(attr);
                    if (img2 != null) {
                        networkText.setCompoundDrawablesWithIntrinsicBounds(null, img2, null, null);
                    }
                    break;
                case 3:
                    networkText.setText(ta.getString(attr));
                    break;
            }
        }
        // The TypedArray must be recycled once read and is not touched afterwards.
        ta.recycle();

        // Every new layout starts in the loading state.
        setState(1);
    }

    /**
     * Both arguments are resource ids: a drawable placed above the empty message and a string for
     * its text. They show only while state 3 is active.
     */
    public void setEmptyIconAndText(int drawable,int id) {
        if (emptyText != null ) {
            Drawable img = getResources().getDrawable(drawable);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            emptyText.setText(getResources().getString(id));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loading_network_text || id == R.id.tv_error_page_desc) {
            if (loadingListener != null) {
                // The spinner is shown before onReLoad, so the listener can replace it at once
                // with the state its result calls for.
                setState(1);
                loadingListener.onReLoad(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setEmptyText(String string) {
        if (emptyText != null) {
            emptyText.setText(string);
        }
    }

    public void setErrorText(String string) {
        if (errorText != null) {
            errorText.setText(string);
        }
    }

    /**
     * 设置LoadingLayout点击事件监听
     *
     * @param listener 事件监听
     */
    public void setLoadingLayoutListener(OnLoadingLayoutListener listener) {
        this.loadingListener = listener;
    }

    /**
     * 设置LoadingLayout的展示状态
     *
     * @param state 展示状态
     */
    public void setState(int state) {
        // States 1 to 4 each make exactly one of the four children visible. Any other value shows
        // the spinner and hides the network and empty messages. In that case the error message
        // keeps whatever visibility it had.
        switch (state) {
            case 1: // 加载中
                progressBar.setVisibility(View.VISIBLE);
                networkText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            case 2: // 失败,网络异常等
                progressBar.setVisibility(View.GONE);
                networkText.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            case 3: // 没有数据
                progressBar.setVisibility(View.GONE);
                networkText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                break;
            case 4:
                errorText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                networkText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.VISIBLE);
                networkText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 空数据或加载失败后，重新获取数据事件监听器
     */
    public interface OnLoadingLayoutListener {
        /**
         * 空数据或加载失败后，重新获取数据事件
         *
         * @param v LoadingLayout
         */
        public void onReLoad(LoadingLayout v);
    }
}
