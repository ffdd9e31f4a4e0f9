/* Stand-in for the maker's player-controller module (com.lorlanex.android.playercontroller), not served: a video view with a title, a status line and a play/pause bar. */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class CommonVideoController extends FrameLayout {
    private final CommonVideoView videoView;
    protected final TextView titleView;
    protected final TextView statusView;
    protected final LinearLayout controlBar;
    protected final Button playButton;
    protected final TextView progressView;
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            progressView.setText(formatTime(videoView.getCurrentPosition()) + " / " + formatTime(videoView.getDuration()));
            postDelayed(this, 1000);
        }
    };

    public CommonVideoController(Context context) {
        this(context, null);
    }

    public CommonVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new CommonVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = newText(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        statusView = newText(context);
        statusView.setGravity(Gravity.CENTER);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controlBar = new LinearLayout(context);
        playButton = new Button(context);
        playButton.setText("播放");
        progressView = newText(context);
        controlBar.addView(playButton);
        controlBar.addView(progressView);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        return text;
    }

    static String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public CommonVideoView getCommonVideoView() {
        return videoView;
    }

    /** Shows whether the video is playing on the play/pause button. */
    public void setPlayStatus(boolean playing) {
        playButton.setText(playing ? "暂停" : "播放");
    }

    protected void showStatus(String text) {
        statusView.setText(text);
        statusView.setVisibility(VISIBLE);
    }

    protected void hideStatus() {
        statusView.setVisibility(GONE);
    }

    protected void startProgressUpdates() {
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    protected void stopProgressUpdates() {
        removeCallbacks(progressUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgressUpdates();
        super.onDetachedFromWindow();
    }
}
