/*
 * A question page built on BaseQuestionLayout, with a top panel for the question and, for some
 * questions, a bottom answer panel. setModel stores the wrapper and fragment and then builds or
 * refreshes the panels, so the listener setter only reaches panels that already exist. The layout
 * listens on the default EventBus from construction until it is detached. It shifts its top and
 * bottom parts when a keyboard would cover the bottom content, reverses that shift when the
 * keyboard hides, and hides the bottom part on a show-answer message for its single question.
 * Touches are swallowed while the hosting PaperActivity's exam has not started.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.PaperActivity;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.question.AnswerLayoutPanel;
import com.lorlanex.android.tiku.common.ui.question.BasePanel;
import com.lorlanex.android.tiku.common.ui.question.QuestionPanel;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class QuestionLayout extends BaseQuestionLayout {
    private static final String TAG = "QuestionLayout";
    private QuestionPanel mQuestionPanel;
    private QuestionWrapper mQuestionWrapper;
    private Question mQuestion;
    /**
     * mKeyBoardShown records that a show event was handled for this question. mKeyBoardHasAdjusted
     * and mAdjustHeight record whether the parts were shifted and by how much, so the hide event
     * can undo exactly that amount.
     */
    private boolean mKeyBoardShown = false;
    private boolean mKeyBoardHasAdjusted;
    private int mAdjustHeight;
    private AnswerLayoutPanel mAnswerLayoutPanel;
    private IEnvironment iEnvironment;
    private Fragment fragment;

    public QuestionLayout(Context context) {
        super(context);
        init();
    }

    public QuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Registration happens only in the constructors and is undone in onDetachedFromWindow, so
        // a view that is detached and then reattached no longer receives events.
        EventBus.getDefault().register(this);
        applyTheme();
    }

    /**
     * When the constructors call this, no panel exists yet, so only the base theme applies. Later
     * calls also restyle the panels.
     */
    public void applyTheme() {
        super.applyTheme();// 父类的主题颜色设置
        if (null != mQuestionPanel) {
            mQuestionPanel.applyTheme();
        }
        if( mAnswerLayoutPanel != null){
            mAnswerLayoutPanel.applyTheme();
        }
    }

    /**
     * 停考状态下禁止操作
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getContext() instanceof PaperActivity) {
            PaperActivity activity = (PaperActivity) getContext();
            // Returning true marks the event as consumed, so no child sees it. In any other host,
            // touches pass through.
            if (!activity.examStarted) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击底部查看答案后，
     *
     * @param questionId
     */
    public void onBottomShowAnswer(long questionId) {
        // Only a non-multi question with a matching id reacts; other pages ignore the message.
        if (mQuestionWrapper != null
                && mQuestionWrapper.questionId == questionId
                && mQuestionWrapper.question.is_multi == 0) {
            hidenBottom();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        LogUtils.d(this, "EventBus unregister");
    }

    public void onEventMainThread(CommonMessage msg) {
        switch (msg.type) {
            case ON_QUESTION_FRAGMENT_SHOW_INPUT: {
                // 输入键盘显示
                LogUtils.d(this, "ON_QUESTION_FRAGMENT_SHOW_INPUT");
                // The values are cast without checks, and qId must be present: a null id throws at
                // the equals call below.
                Long questionId = (Long) msg.get("qId");
                Integer heigt = (Integer) msg.get("height");
                if (mQuestionWrapper != null && questionId.equals(mQuestionWrapper.questionId)) {
                    // Repeated show events while the keyboard is up are ignored, and a shift
                    // already applied is not applied twice.
                    if (!mKeyBoardShown) {
                        mKeyBoardShown = true;
                        if (0 != keyboardNeedAdjust(heigt)) {
                            if (!mKeyBoardHasAdjusted) {
                                // 如果键盘遮挡住了问题提干，调整一下与键盘的距离
                                adjustTopAndBottom(-keyboardNeedAdjust(heigt));
                                mAdjustHeight = keyboardNeedAdjust(heigt);
                                mKeyBoardHasAdjusted = true;
                            }
                        }
                    }
                }
            }
            break;
            case ON_QUESTION_FRAGMENT_GONE_INPUT: {
                LogUtils.d(this, "ON_QUESTION_FRAGMENT_GONE_INPUT");
                Long questionId = (Long) msg.get("qId");
                //答案模式下不响应
                if (mQuestionWrapper == null || mQuestionWrapper.isShowAnswer == 1) {
                    return;
                }
                if (questionId.equals(mQuestionWrapper.questionId)) {
                    if (mKeyBoardShown) {
                        mKeyBoardShown = false;
                        if (mKeyBoardHasAdjusted) {
                            mKeyBoardHasAdjusted = false;
                            adjustTopAndBottom(mAdjustHeight);
                        }
                    }
                }
            }
            break;
        }
    }

    public void onEventMainThread(QuestionMessage msg) {
        if (msg.type == QuestionMessage.Type.bottom_show_answer) {
            onBottomShowAnswer((Long) msg.get( "qId"));
        }
    }

    private int keyboardNeedAdjust(Integer keyboardHeight) {
        // 该题型底部没有多余空间，要全盘滚动，为了解决布局显示不全的问题
        if (mQuestionWrapper != null && mQuestionWrapper.question != null
                && mQuestionWrapper.question.qtype == 6) {
            // Type 6 shifts by the full keyboard height, wherever the bottom content ends.
            return keyboardHeight;
        }

        // Example: a bottom top of 1500 plus a content height of 400 gives 1900. A root height of
        // 2000 with an 800 keyboard puts the keyboard line at 1200, so the overlap is 700, minus
        // the bar height (54dp, 162px at density 3), which gives 538.
        int bottomBottomLine = getBottomTop() + getBottomContentViewHeight();
        int wholeHeight = getRootView().getHeight();
        int keyboardLine = wholeHeight - keyboardHeight.intValue();

        LogUtils.d(this, String.format("keyboard=%d, bTop=%d, bHeight=%d, wholeHeight=%d",
                keyboardHeight, getBottomTop(), getBottomContentViewHeight(), wholeHeight));
        if (bottomBottomLine > wholeHeight - keyboardHeight.intValue()) {
            LogUtils.d(this, String.format("need adjust. keyboardLine-bottomBottom=%d", keyboardLine - bottomBottomLine));
            // If the overlap is smaller than the bar height the result is negative, and the caller
            // still applies it because it is non-zero.
            return bottomBottomLine - (wholeHeight - keyboardHeight.intValue()) - getBottomBarHeight();
        } else {
            LogUtils.d(this, String.format("no need. keyboardLine-bottomBottom=%d", keyboardLine - bottomBottomLine));
            return 0;
        }
    }

    private int getBottomBarHeight() {
        // 54dp converted to pixels for the current screen density.
        return (int) DpUtils.dp2px(getResources(), 54);
    }

    /**
     * The fragment is stored even when the wrapper is null; in that case the panels keep their
     * previous content.
     */
    public void setModel(Fragment fragment, QuestionWrapper model, ViewPager mViewPager) {
        this.mQuestionWrapper = model;
        this.fragment = fragment;
        if (mQuestionWrapper == null) {
            LogUtils.e(TAG, "question layout question wrapper is null");
            return;
        }
        init(mViewPager);
    }

    public void setQuestionEventListener(IQuestionEventListener eventLister) {
        if (null != mQuestionPanel)
            mQuestionPanel.setQuestionEventListener(eventLister);
        if( mAnswerLayoutPanel != null)
            mAnswerLayoutPanel.setQuestionEventListener(eventLister);
    }

    public void setiEnvironment(IEnvironment iEnvironment) {
        this.iEnvironment = iEnvironment;
    }

    private void init(ViewPager mViewPager) {
        Question mQuestion = this.mQuestionWrapper.question;
        if (mQuestion == null) {
            LogUtils.e(TAG, "question layout question is null");
            return;
        }
        int qType = mQuestion.qtype;
        if ( mQuestionPanel == null) {
            mQuestionPanel = (QuestionPanel) LayoutInflater.from(getContext()).inflate(R.layout.layout_top_panel, null, false);
            setTopLayout(mQuestionPanel);
        }
        // The top panel is inflated once and reused for new models. The environment is passed on
        // every call, so setiEnvironment must run before setModel to take effect.
        mQuestionPanel.setiEnvironment(iEnvironment);
        mQuestionPanel.setModel(mQuestionWrapper, mViewPager);

        //原题模式
        if ( this.mQuestionWrapper.isShowAnswer == 1 && mQuestionWrapper.question.is_multi == 0) {
            // Dropping the reference means a later model that needs the panel inflates a fresh
            // one.
            setBottomLayout(null);
            mAnswerLayoutPanel = null;
        } else {
            // 单题且题型不是5、6时不显示底部面板
            if (this.mQuestionWrapper.question.is_multi == 0
                    && qType != 5
                    && qType != 6) {
                setBottomLayout(null);
                mAnswerLayoutPanel = null;
            } else {
                // 多题或题型为5、6
                if (this.mQuestionWrapper.question.is_multi == 1
                        || qType == 5
                        || qType == 6) {
                    // 创建选项框块
                    if (mAnswerLayoutPanel  == null) {
                        // Inflated without a parent, so it gets match-parent params explicitly
                        // before it is handed to the base class.
                        mAnswerLayoutPanel  = (AnswerLayoutPanel) LayoutInflater.from(getContext())
                                .inflate(R.layout.layout_bottom_panel, null, false);
                        mAnswerLayoutPanel .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        setBottomLayout(mAnswerLayoutPanel );
                    }
                    // Refreshed on every call, including when the panel already existed from an
                    // earlier model.
                    mAnswerLayoutPanel .setModel(fragment, mQuestionWrapper, mViewPager);
                }
            }
        }

    }

}
