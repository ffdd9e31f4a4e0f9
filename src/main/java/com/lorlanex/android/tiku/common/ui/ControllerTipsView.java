/*
 * Shows one player tip at a time over a video: a loading panel with percent text, an adjust panel
 * for seek, brightness or volume, and a network-disconnected panel with retry and back targets. A
 * download icon runs on its own timer, apart from the mode. setMode picks the current mode and
 * makes its panel visible, and the loading and adjust methods only update text while their own
 * mode is current. hide() clears the current mode's panel and returns to MODE_INIT, and clicks on
 * the disconnected panel go to an OnNoNetClickListener.
 */
package com.lorlanex.android.tiku.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.DateUtils;

import java.io.File;

/**
 * 作用：显示控制小提示页(加载、快进、亮度、声音等)
 */

public class ControllerTipsView extends RelativeLayout implements View.OnClickListener{

    public final static int MODE_INIT = 0;
    public final static int MODE_ADJUST_PROGRESS = 1;
    public final static int MODE_ADJUST_BRIGHTNESS = 2;
    public final static int MODE_ADJUST_VOLUME = 3;
    public final static int MODE_DOWNLOAD = 4;
    public final static int MODE_LOADING = 5;
    public final static int MODE_PAUSE = 6;
    public final static int MODE_NET_DISCONNECT = 7;


    /**
     * Handler message code whose delayed delivery hides the download icon.
     */
    private final int MSG_DISMISS = 0;

    private LinearLayout mLlytLoading; //加载
    private ProgressBar mPbarLoading;
    private TextView mTvLoading;

    private ImageView mIvDownload; //下载

    private RelativeLayout mRlytAdjust; //调整
    private ImageView mIvAdjust;
    private TextView mTvAdjust;

    private RelativeLayout mRlytNoNet;//是否连接网络
    //返回箭头
    private ImageView mIvBack;

    /**
     * Current mode, starting at MODE_INIT (0) by field default and written only by setMode and
     * reset.
     */
    private int mMode;

    private OnNoNetClickListener mOnNoNetClickListener;

    /**
     * Set by setMode for modes 1, 2, 3, 5, 6 and 7, and cleared only by hide().
     */
    private boolean showing;

    public ControllerTipsView(Context context) {
        super(context);
        initContentView(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView(context);
    }

    public ControllerTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view; the
     * fields are looked up later in onFinishInflate, and the mode methods rely on that having run.
     */
    private void initContentView(Context context){
        LayoutInflater.from(context).inflate(R.layout.app_widget_media_controller_tips, this, true);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISMISS){
                resetDownload();
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLlytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
        mPbarLoading = (ProgressBar) findViewById(R.id.pBar_loading);
        mTvLoading = (TextView) findViewById(R.id.tv_progress);

        mIvDownload = findViewById(R.id.iv_download);

        mRlytAdjust = (RelativeLayout) findViewById(R.id.rlyt_adjust);
        mIvAdjust = (ImageView) findViewById(R.id.iv_video_adjust);
        mTvAdjust = (TextView) findViewById(R.id.tv_video_adjust);

        mRlytNoNet = (RelativeLayout) findViewById(R.id.rlyt_net_disconnect);//绑定网络连接

        mIvBack = (ImageView) findViewById(R.id.iv_no_net_back);
        mRlytNoNet.setOnClickListener(this);//点击刷新
        mIvBack.setOnClickListener(this);

    }

    /**
     * Hides only the panel of the current mode; MODE_PAUSE and MODE_DOWNLOAD have nothing to clear
     * here, and the download icon is left to its timer.
     */
    private void reset(){
        switch (mMode){
            case MODE_ADJUST_PROGRESS:
            case MODE_ADJUST_BRIGHTNESS:
            case MODE_ADJUST_VOLUME:
                resetAdjust();
                break;
            case MODE_LOADING:
                resetLoading();
                break;
            case MODE_NET_DISCONNECT:
                resetNetDisconnect();
                break;
        }
        mMode = MODE_INIT;
    }

    public void setInitializing(){
        // Ignored unless the loading mode is current, like setLoading below.
        if (mMode != MODE_LOADING){
            return;
        }
        mTvLoading.setText("初始化播放器");
    }

    public void setLoading(int percent){
        if (mMode != MODE_LOADING){
            return;
        }
        // For example, percent 42 shows "42%"; the value is not clamped.
        mTvLoading.setText(percent + "%");
    }

    private void resetLoading(){
        mLlytLoading.setVisibility(GONE);
        mTvLoading.setText("");
    }

    private void resetNetDisconnect(){
        mRlytNoNet.setVisibility(GONE);
    }

    private void showTipsNetDisconnect(){
        mRlytNoNet.setVisibility(VISIBLE);
    }

    public void setDownloadTips(int resId){
        mIvDownload.setVisibility(VISIBLE);
        mIvDownload.setImageResource(resId);
        // Works in any mode; removing the pending message first restarts the 1500 ms timer, so two
        // calls 1000 ms apart hide the icon 1500 ms after the second call.
        mHandler.removeMessages(MSG_DISMISS);
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 1500);
    }

    private void resetDownload() {
        mIvDownload.setVisibility(GONE);
        mIvDownload.setImageDrawable(null);
    }

    public void adjustProgress(long current, long total){
        if (mMode != MODE_ADJUST_PROGRESS){
            return;
        }
        // Resource id 0 clears the icon so only the text shows.
        mIvAdjust.setImageResource(0);
        // Joins the two formatted times with File.separator, which is "/" on Android.
        String progress = DateUtils.generateTime(current) + File.separator + DateUtils.generateTime(total);
        mTvAdjust.setText(progress);
    }

    public void adjustBrightness(int percent){
        if (mMode != MODE_ADJUST_BRIGHTNESS){
            return;
        }
        mIvAdjust.setImageResource(0);
        String brightness = percent + "%";
        mTvAdjust.setText(brightness);
    }

    public void adjustVolume(int percent){
        if (mMode != MODE_ADJUST_VOLUME){
            return;
        }
        mIvAdjust.setImageResource(0);
        String volume = percent + "%";
        mTvAdjust.setText(volume);
    }

    private void resetAdjust(){
        // Clearing the drawable and text means the next adjust mode starts with an empty icon and
        // text.
        mRlytAdjust.setVisibility(GONE);
        mIvAdjust.setImageDrawable(null);
        mTvAdjust.setText("");
    }

    public boolean isShowing(){
        return showing;
    }

    public void hide(){
        // Because mMode goes back to MODE_INIT, the next setMode call is accepted again.
        reset();
        showing = false;
    }

    public void setMode(int mode){
        // Repeating the current mode does nothing. A value above MODE_NET_DISCONNECT is stored
        // without showing anything, and after that every call returns here until hide() resets
        // mMode.
        if (mode == mMode || mMode > MODE_NET_DISCONNECT){
            return;
        }
        // The previous mode's panel is not hidden here; only reset(), through hide(), clears it.
        switch (mode){
            case MODE_ADJUST_PROGRESS:
            case MODE_ADJUST_BRIGHTNESS:
            case MODE_ADJUST_VOLUME:
                mRlytAdjust.setVisibility(VISIBLE);
                showing = true;
                break;
            case MODE_LOADING:
                mLlytLoading.setVisibility(VISIBLE);
                showing = true;
                break;
            case MODE_PAUSE:
                showing = true;
                break;
            case MODE_NET_DISCONNECT:
                showTipsNetDisconnect();
                showing = true;
                break;
        }
        mMode = mode;
    }

    public void setOnNetDisconnectListener(OnNoNetClickListener mOnNetDisconnectListener) {
        this.mOnNoNetClickListener = mOnNetDisconnectListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The whole disconnected panel acts as the retry target; with no listener set, clicks are
        // ignored.
        if (id == R.id.rlyt_net_disconnect) {
            if (mOnNoNetClickListener != null) {
                mOnNoNetClickListener.onRetryClick(v);
            }

        } else if (id == R.id.iv_no_net_back) {
            if (mOnNoNetClickListener != null) {
                mOnNoNetClickListener.onBackClick(v);
            }
        }

    }

    public interface OnNoNetClickListener {
        void onRetryClick(View view);

        void onBackClick(View view);
    }
}
