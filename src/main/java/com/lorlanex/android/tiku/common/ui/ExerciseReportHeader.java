/*
 * Shows the result header of a finished exercise or paper: right, wrong and unanswered counts, a
 * description or score, and a donut progress ring. A caller fills it through one of the two
 * initHeader overloads. Each overload stores the numbers, writes the count texts at once and posts
 * a message due in one second. UIHandler turns that message into updateProgress, which animates
 * the ring from 0 to the right-answer percentage. When that animation ends, updateInfo writes the
 * score and scales the hidden count views into sight one after another. Theme colors are applied
 * each time the view is attached to a window.
 */
package com.lorlanex.android.tiku.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.widgets.MyDonutProgress;

import java.lang.ref.WeakReference;

public class ExerciseReportHeader extends RelativeLayout implements IThemable {

    /**
     * The only message code UIHandler acts on; it starts the ring animation.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;

    private static final int MSG_UPDATE_INFO = 2;
    private TextView mTvDesc;
    private View mBg;
    private MyDonutProgress mDonutProgress;
    private TextView mTvScore;
    private TextView mTvWrongCount;
    private TextView mTvUnanswerCount;
    private TextView mTvRightCount;

    private View mScorePanel;
    /**
     * Both updateHeader overloads read this flag. While it is true they leave the score text
     * alone, so the score is written only later by freezeTvScore.
     */
    private boolean mFirstStart = true;
    /**
     * Only the score overload of initHeader sets this to true. It decides how freezeTvScore
     * formats the score and in which order updateInfo reveals the counts.
     */
    private boolean mIsPaper = false;
    /**
     * These values come from the last initHeader call; updateProgress and freezeTvScore read them
     * after the one-second delay.
     */
    private float mScore;
    private int mCorrect;
    private int mTotal;
    private int mWrong;
    private String mDesc;

    private UIHandler mHandler;

    public ExerciseReportHeader(Context context) {
        super(context);
        init();
    }

    public ExerciseReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExerciseReportHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExerciseReportHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Writes the final score. For exercises it shows the right-answer count. For papers it shows
     * mScore with no fraction when the score is whole, so 85.0 shows as "85" while 85.5 stays
     * "85.5".
     */
    private void freezeTvScore() {
        if (!mIsPaper) {
            mTvScore.setText(String.valueOf(mCorrect));
        } else {
            if (Math.floor(mScore) == Math.ceil(mScore)) {
                mTvScore.setText(String.valueOf((int)mScore));
            } else {
                mTvScore.setText(String.valueOf(mScore));
            }
        }
    }

    /**
     * Holds the header only through a weak reference, so pending delayed messages do not keep a
     * detached header in memory. A message that arrives after the header is collected is dropped.
     */
    private static class UIHandler extends Handler {
        private WeakReference<ExerciseReportHeader> mReference;

        public UIHandler(ExerciseReportHeader exerciseReportHeader) {
            mReference = new WeakReference<ExerciseReportHeader>(exerciseReportHeader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExerciseReportHeader exerciseReportHeader = mReference.get();
            if (exerciseReportHeader == null) {
                return;
            }

            if (msg.what == MSG_UPDATE_PROGRESS) {
                exerciseReportHeader.updateProgress();
            }
        }
    }

    /**
     * Every constructor calls this. The handler is created here and so is bound to the
     * constructing thread's looper. The layout must be inflated into this view before the lookups
     * below.
     */
    private void init() {
        mHandler = new UIHandler(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_report_header, this, true);
        mScorePanel = findViewById(R.id.score_panel);
        mBg = findViewById(R.id.rlyt_arc);
        mDonutProgress = (MyDonutProgress) findViewById(R.id.donut_progress);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvWrongCount = (TextView) findViewById(R.id.tv_wrong);
        mTvUnanswerCount = (TextView) findViewById(R.id.tv_unanswer);
        mTvRightCount = (TextView) findViewById(R.id.tv_right);

        // The count views start INVISIBLE rather than GONE, so they keep their layout space until
        // updateInfo scales them in.
        mTvUnanswerCount.setVisibility(INVISIBLE);
        mTvWrongCount.setVisibility(INVISIBLE);
        mTvRightCount.setVisibility(INVISIBLE);
    }

    private void updateArc(int total, int current, int degree) {
        mDonutProgress.setMax(total);
        mDonutProgress.setProgress(current);
        mDonutProgress.setText(String.valueOf(current * 100 / total));
    }

    /**
     * Fills the exercise variant. The unanswered count is total minus right minus wrong, so 20, 15
     * and 3 give 2. The score panel is hidden and the description is shown in its place.
     */
    private void updateHeader(int total, int correct, int wrong, String desc) {
        if (!mFirstStart) {
            mTvScore.setText(String.valueOf(correct));
        }
        mTvWrongCount.setText(String.valueOf(wrong));
        mTvUnanswerCount.setText(String.valueOf(total - correct - wrong));
        mTvDesc.setText(desc);
        mTvRightCount.setText(String.valueOf(correct));
        mScorePanel.setVisibility(GONE);
        LogUtils.dString(this,desc);
    }

    /**
     * 更新成绩面板的信息
     */
    private void updateInfo() {
        // Exercises reveal wrong and right together, because both views start the same
        // AnimationSet; unanswered follows one second later. Each scale grows from the view's
        // center over 700 ms.
        if (!mIsPaper) {
            freezeTvScore();
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(700);
            animationSet.addAnimation(scaleAnimation1);
            mTvWrongCount.setVisibility(VISIBLE);
            mTvWrongCount.startAnimation(animationSet);
            mTvRightCount.setVisibility(VISIBLE);
            mTvRightCount.startAnimation(animationSet);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationSet animationSet = new AnimationSet(true);
                    ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation2.setDuration(700);
                    animationSet.addAnimation(scaleAnimation2);
                    mTvUnanswerCount.setVisibility(VISIBLE);
                    mTvUnanswerCount.startAnimation(animationSet);
                }
            }, 1000);
        } else {
            // Papers reveal the counts one at a time: right at once, wrong after one second,
            // unanswered after two.
            freezeTvScore();
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(700);
            animationSet.addAnimation(scaleAnimation1);
            mTvRightCount.setVisibility(VISIBLE);
            mTvRightCount.startAnimation(animationSet);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationSet animationSet = new AnimationSet(true);
                    ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation2.setDuration(700);
                    animationSet.addAnimation(scaleAnimation2);
                    mTvWrongCount.setVisibility(VISIBLE);
                    mTvWrongCount.startAnimation(animationSet);
                }
            }, 1000);

            if (mIsPaper) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationSet animationSet = new AnimationSet(true);
                        ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation3.setDuration(700);
                        animationSet.addAnimation(scaleAnimation3);
                        mTvUnanswerCount.setVisibility(VISIBLE);
                        mTvUnanswerCount.startAnimation(animationSet);
                    }
                }, 2000);
            }
        }
    }

    /**
     * 更新进度条的动画
     */
    private void updateProgress() {
        // UIHandler runs this one second after initHeader. The maximum is reset to 100 so progress
        // is a percentage: 15 right of 20 gives 15/20*100 = 75, truncated by the int cast. The
        // division is done in float, so a zero total does not throw here.
        mDonutProgress.setMax(100);
        int totalProgress = (int) (mCorrect * 1f / mTotal * 100);
        // Animates the ring through its Progress property setter from 0 to the target over 200 ms,
        // slowing toward the end.
        ObjectAnimator progressAnimation = ObjectAnimator.ofInt(mDonutProgress,
                "Progress", 0, totalProgress);
        progressAnimation.setDuration(200);
        progressAnimation.setInterpolator(new DecelerateInterpolator());
        // Chaining updateInfo to the end of the ring animation makes the counts appear only after
        // the ring has filled.
        progressAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateInfo();
            }
        });
        progressAnimation.start();
    }

    /**
     * Exercise entry point: stores the counts and description, writes the texts now and schedules
     * the ring animation one second later. Each call posts its own message, so two calls run the
     * whole animation sequence twice.
     */
    public void initHeader(int total, int correct, int wrong, String desc) {
        mTotal = total;
        mCorrect = correct;
        mWrong = wrong;
        mDesc = desc;

        this.updateHeader(mTotal, mCorrect, mWrong, mDesc);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }
    /**
     * Paper entry point with the same flow. It marks the header as a paper, so the score is shown
     * instead of the right count and the description is hidden.
     */
    public void initHeader(int total, int correct, int wrong, float score) {
        mIsPaper = true;
        mTotal = total;
        mCorrect = correct;
        mWrong = wrong;
        mScore = score;

        this.updateHeader(mTotal, mCorrect, mWrong, mScore);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }
    /**
     * Paper variant of updateHeader. It hides the description and leaves the score panel as the
     * layout defines it.
     */
    private void updateHeader(int total, int correct, int wrong, float score) {
        if (!mFirstStart) {
            mTvScore.setText(String.valueOf(score));
        }
        mTvWrongCount.setText(String.valueOf(wrong));
        mTvUnanswerCount.setText(String.valueOf(total - correct - wrong));
        mTvRightCount.setText(String.valueOf(correct));
        mTvDesc.setVisibility(GONE);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Theme colors are applied again on every attach, so a theme change made while the view was
     * detached shows on the next attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme();
    }

    /**
     * The description always takes its background and text color from the theme. The ring uses the
     * primary color in the day theme and the right-status color otherwise, each with a fixed grey
     * for the unfinished stroke.
     */
    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground((View) mTvDesc, R.color.report_ad_bg);
        getThemePlugin().applyTextColor(mTvDesc, R.color.report_ad_text);
        if (getThemePlugin().getTheme() == ThemePlugin.THEME.DAY) {
            mDonutProgress.setFinishedStrokeColor(getResources().getColor(R.color.primary_color));
            mDonutProgress.setUnfinishedStrokeColor(Color.parseColor("#cccccc"));
            mDonutProgress.setTextColor(getResources().getColor(R.color.primary_color));
            mDonutProgress.setSubTextColor(getResources().getColor(R.color.primary_color));
        } else {
            mDonutProgress.setFinishedStrokeColor(getResources().getColor(R.color.common_right_status_color));
            mDonutProgress.setUnfinishedStrokeColor(Color.parseColor("#B4B4B4"));
            mDonutProgress.setTextColor(getResources().getColor(R.color.common_right_status_color));
            mDonutProgress.setSubTextColor(Color.parseColor("#e3e3e3"));
        }
    }
}
