/* Stand-in for the maker's player-controller module (com.lorlanex.android.playercontroller), not served: the recorded-lesson player with a back button and lesson title. */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.edu24.data.models.CourseRecordDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailMediaController extends CommonVideoController {

    public interface OnCourseMediaControlClickListener {
        void onVideoOrTextClick(View v, boolean isPlay);

        void onDefinitionChanged(int position);

        void onSetLockEnable(boolean isLock);

        void onNextPlayLessonClick(int nextLessonId);

        void onUploadByIntervalHandler();

        void onBackClick();

        void onStartDragSeekBar();

        void onEnterHomeworkClick();

        void onNextClick();

        void onFullScreenClick();

        void onVideosItemListClick(int position);
    }

    private final Button backButton;
    private OnCourseMediaControlClickListener listener;
    private final List<CourseRecordDetailBean> lessons = new ArrayList<>();
    private CourseRecordDetailBean current;

    public CourseDetailMediaController(Context context) {
        this(context, null);
    }

    public CourseDetailMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new Button(context);
        backButton.setText("返回");
        backButton.setVisibility(GONE);
        controlBar.addView(backButton, 0);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        titleView.setVisibility(GONE);
        controlBar.setVisibility(GONE);
    }

    public void setOnCourseMediaControlClickListener(OnCourseMediaControlClickListener listener) {
        this.listener = listener;
    }

    public void setCourseRecordBeansList(List<CourseRecordDetailBean> beans) {
        lessons.clear();
        if (beans != null) {
            lessons.addAll(beans);
        }
    }

    /** Makes bean the lesson to play; with showTitle its name is shown on top. */
    public void a(CourseRecordDetailBean bean, boolean showTitle) {
        current = bean;
        titleView.setText(bean != null ? bean.lessonName : "");
        titleView.setVisibility(showTitle && bean != null ? VISIBLE : GONE);
    }

    /** Opens the current lesson's best video address (HD, then MD, then SD) and starts it when autoPlay. */
    public void setPlayVideoPath(boolean autoPlay) {
        String url = null;
        if (current != null) {
            url = !TextUtils.isEmpty(current.hdUrl) ? current.hdUrl
                    : !TextUtils.isEmpty(current.mdUrl) ? current.mdUrl : current.sdUrl;
        }
        if (TextUtils.isEmpty(url)) {
            showStatus("该课节暂无视频");
            return;
        }
        showStatus("加载中…");
        getCommonVideoView().setVideoPath(url);
        if (autoPlay) {
            getCommonVideoView().start();
        }
    }

    /** Shows the back button. */
    public void A() {
        backButton.setVisibility(VISIBLE);
    }

    /** Hides the status line (loading, error, finished). */
    public void B() {
        hideStatus();
    }

    /** Shows the control bar. */
    public void C() {
        controlBar.setVisibility(VISIBLE);
    }

    /** Shows the lesson title once playing. */
    public void e() {
        titleView.setVisibility(current != null ? VISIBLE : GONE);
    }

    /** Starts the position/duration display. */
    public void s() {
        startProgressUpdates();
    }

    /** Stops the position/duration display. */
    public void M() {
        stopProgressUpdates();
    }

    /** Stops playback. */
    public void H() {
        getCommonVideoView().stopPlayback();
        setPlayStatus(false);
    }

    /** Says that playback broke off. */
    public void L() {
        setPlayStatus(false);
        showStatus("播放中断");
    }

    /** Says that the lesson has been played to its end. */
    public void F() {
        setPlayStatus(false);
        showStatus("播放完成");
    }
}
