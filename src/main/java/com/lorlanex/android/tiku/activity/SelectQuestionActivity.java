/*
 * Lets the user set three exercise preferences: whether tips are shown, how many questions to
 * draw, and whether to do only undone questions. Each control reads its starting state from
 * EduPrefStore in setupSwitches and writes back to it the moment it changes, so nothing is
 * returned to the caller. ButterKnife.bind must run after setContentView and before setupSwitches,
 * because the bound fields stay null until then.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.SwitchButton;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectQuestionActivity extends BaseActivity {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.request_num_5)
    TextView request_num_5;
    @BindView(R.id.request_num_10)
    TextView request_num_10;
    @BindView(R.id.request_num_15)
    TextView request_num_15;
    @BindView(R.id.request_num_20)
    TextView request_num_20;
    @BindView(R.id.request_num_25)
    TextView request_num_25;
    @BindView(R.id.request_num_30)
    TextView request_num_30;
    @BindView(R.id.request_num_35)
    TextView request_num_35;
    @BindView(R.id.sw_select_que_prompt)
    SwitchButton mSwitchButtonIsTipShow;
    @BindView(R.id.switch_only_undo)
    SwitchButton mSwitchOnlyUndo;

    /**
     * Filled in setupSwitches in tag order; numClickListener walks this list to repaint the
     * buttons.
     */
    private List<TextView> numButtons = new ArrayList<>();
    /**
     * Starts as the stored count and follows each tap.
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_question_num);
        ButterKnife.bind(this);
        setupTitle();
        setupSwitches();
    }

    /**
     * Sets the fixed title; the back arrow acts like the back key.
     */
    private void setupTitle() {
        mTvMiddleTitle.setText("做题选择");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SelectQuestionActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置小开关
     */
    private void setupSwitches() {
        mSwitchButtonIsTipShow.setTextOff("");
        mSwitchButtonIsTipShow.setTextOn("");
        // The listener is attached only after the stored value is applied, so setting it does not
        // write the preference back.
        boolean isShow = EduPrefStore.getInstance().isSelectQuestionTipShow(this);
        mSwitchButtonIsTipShow.setChecked(isShow);
        mSwitchButtonIsTipShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EduPrefStore.getInstance().setSelectQuestionTipShow(SelectQuestionActivity.this, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // 初始化做题数目
        request_num_5.setOnClickListener(numClickListener);
        request_num_10.setOnClickListener(numClickListener);
        request_num_15.setOnClickListener(numClickListener);
        request_num_20.setOnClickListener(numClickListener);
        request_num_25.setOnClickListener(numClickListener);
        request_num_30.setOnClickListener(numClickListener);
        request_num_35.setOnClickListener(numClickListener);
        request_num_5.setTag(Integer.valueOf(5));
        request_num_10.setTag(Integer.valueOf(10));
        request_num_15.setTag(Integer.valueOf(15));
        request_num_20.setTag(Integer.valueOf(20));
        request_num_25.setTag(Integer.valueOf(25));
        request_num_30.setTag(Integer.valueOf(30));
        request_num_35.setTag(Integer.valueOf(35));
        numButtons.add(request_num_5);
        numButtons.add(request_num_10);
        numButtons.add(request_num_15);
        numButtons.add(request_num_20);
        numButtons.add(request_num_25);
        numButtons.add(request_num_30);
        numButtons.add(request_num_35);
        // A stored count outside these tags, such as 40, which the chapter exercise screen can
        // save, leaves every button unhighlighted.
        selectedCount = EduPrefStore.getInstance().getQuestionCount(this); // 初始化缓存的选题数目
        for (TextView radioButton : numButtons) {
            if (selectedCount == (int) radioButton.getTag()) {
                radioButton.setTextColor(getResources().getColor(R.color.common_white));
                radioButton.setBackgroundResource(R.drawable.shape_request_bum_button);
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                radioButton.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }

        // 只做未做过的题
        mSwitchOnlyUndo.setTextOn("");
        mSwitchOnlyUndo.setTextOff("");
        // A stored mode above 0 means all questions, so the switch starts off; 0 or below turns it
        // on.
        if (EduPrefStore.getInstance().getExerciseMode(this) > 0) {
            mSwitchOnlyUndo.setChecked(false);
        } else {
            mSwitchOnlyUndo.setChecked(true);
        }
        mSwitchOnlyUndo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores mode 0 (only undone) and unchecked stores 2 (all questions), the
                // same values the chapter exercise screen uses for its radio buttons.
                if (isChecked) {
                    EduPrefStore.getInstance().setExerciseMode(SelectQuestionActivity.this, 0);
                } else {
                    EduPrefStore.getInstance().setExerciseMode(SelectQuestionActivity.this, 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Highlights the tapped button, dims the others and saves the tapped button's tag as the new
     * count. Comparing tags by reference holds because the tapped view is one of the listed
     * buttons.
     */
    private View.OnClickListener numClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            for (TextView radioButton : numButtons) {
                if (view.getTag() == radioButton.getTag()) {
                    radioButton.setTextColor(getResources().getColor(R.color.common_white));
                    radioButton.setBackgroundResource(R.drawable.shape_request_bum_button);
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                    radioButton.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
            selectedCount = (int) view.getTag();
            EduPrefStore.getInstance().setQuestionCount(SelectQuestionActivity.this, selectedCount);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };


}
