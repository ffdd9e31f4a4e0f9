/*
 * Lets the user pick how many questions a random exercise should contain, with one tab per
 * question box, and then starts the exercise. The activity creates one fragment per box and hands
 * it the box id. The fragment binds its views, tags the seven count buttons with their counts and
 * highlights the count stored in preferences. On each resume it reads the last homework record for
 * its box, relabels the start button and shows or hides the fresh-start option. Either start
 * action writes the chosen count back to preferences before launching ExerciseActivity.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSelectQuestionNumberActivity extends BaseCategoryTabActivity {

    /**
     * Starts the activity with no extras; all per-box data comes from the boxes the base class
     * passes to createFragment.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExerciseSelectQuestionNumberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.getString(R.string.random_exercise));

    }

    /**
     * 为箱子创建对应的tab分页
     */
    @Override
    protected AppBaseFragment createFragment(QuestionBox questionBox) {
        // The numeric id goes through String.valueOf here and is parsed back in setBoxId, so a
        // real box id survives the round trip unchanged.
        QuestionNumSelectFragment fragment = QuestionNumSelectFragment.newInstance();
        fragment.setBoxId(String.valueOf(questionBox.getId()));
        return fragment;
    }

    public static class QuestionNumSelectFragment extends AppBaseFragment implements View.OnClickListener {

        /**
         * Filled by setupViews in tag order 5 to 35; both highlight loops walk it to restyle every
         * count button.
         */
        private List<TextView> numberViews = new ArrayList<>();
        /**
         * Stays 0 until setBoxId runs; refreshStartButton looks up the last record under this id.
         */
        private long boxId = 0;

        public static QuestionNumSelectFragment newInstance() {
            QuestionNumSelectFragment fragment = new QuestionNumSelectFragment();
            return fragment;
        }

        /*
        解析箱子id，无法解析时为0
         */
        public void setBoxId(String boxId) {
            // For example "12" gives 12, while "abc" or null makes parseLong throw
            // NumberFormatException, which leaves 0.
            try {
                this.boxId = Long.parseLong(boxId);
            } catch (NumberFormatException e) {
                this.boxId = 0;
            }
        }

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
        @BindView(R.id.request_num_save)
        TextView request_num_save;
        @BindView(R.id.text_new_start_question)
        TextView text_new_start_question;

        /**
         * Refreshed on every resume; onClick uses whether it is null to choose the flag passed to
         * ExerciseActivity.
         */
        private HomeworkRecord lastRecord;
        /**
         * The count that both start actions save; it starts as the stored preference and changes
         * on each count-button tap.
         */
        private int selectedNum;
        private View.OnClickListener numberClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Restyles all seven buttons on every tap so that exactly one looks selected: the
                // tapped one gets white text and the themed background, the rest get grey text and
                // the unchecked background.
                for (TextView numView : numberViews) {
                    // Tags are compared by reference. This matches because setTag autoboxes each
                    // small int through Integer.valueOf, whose cache returns the same object for
                    // equal values in this range.
                    if (v.getTag() == numView.getTag()) {
                        numView.setTextColor(getResources().getColor(R.color.common_white));
                        getThemePlugin().applyBackground(v, R.drawable.shape_request_bum_button);
                    } else {
                        numView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                        numView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                    }
                }
                // The unboxing relies on this listener being attached only to the seven count
                // buttons, each tagged with an Integer in setupViews.
                selectedNum = (int) v.getTag();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * Must run after ButterKnife.bind, since every field it touches is a bound view.
         */
        private void setupViews() {
            request_num_5.setOnClickListener(numberClickListener);
            request_num_10.setOnClickListener(numberClickListener);
            request_num_15.setOnClickListener(numberClickListener);
            request_num_20.setOnClickListener(numberClickListener);
            request_num_25.setOnClickListener(numberClickListener);
            request_num_30.setOnClickListener(numberClickListener);
            request_num_35.setOnClickListener(numberClickListener);
            request_num_save.setOnClickListener(this);
            text_new_start_question.setOnClickListener(this);
            // Each tag carries the count its button stands for; the click listener and the
            // highlight loop below read the tags back.
            request_num_5.setTag(5);
            request_num_10.setTag(10);
            request_num_15.setTag(15);
            request_num_20.setTag(20);
            request_num_25.setTag(25);
            request_num_30.setTag(30);
            request_num_35.setTag(35);
            numberViews.add(request_num_5);
            numberViews.add(request_num_10);
            numberViews.add(request_num_15);
            numberViews.add(request_num_20);
            numberViews.add(request_num_25);
            numberViews.add(request_num_30);
            numberViews.add(request_num_35);

            // If the stored count matches none of the tags, for example 12, every button is drawn
            // unchecked while selectedNum still holds 12, and that 12 is saved again unchanged on
            // start.
            selectedNum = EduPrefStore.getInstance().getExerciseQuestionNum(getContext());
            for (TextView numView : numberViews) {
                if (selectedNum == (int) numView.getTag()) {
                    numView.setTextColor(getResources().getColor(R.color.common_white));
                    getThemePlugin().applyBackground((View) numView, R.drawable.shape_request_bum_button);
                } else {
                    numView.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                    numView.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_question_num_select, container, false);
            // Binding has to come before setupViews and applyTheme, which dereference the bound
            // fields.
            ButterKnife.bind(this, rootView);
            setupViews();
            applyTheme();
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Re-reading the record here keeps the button label and the fresh-start view in step
            // with the stored record each time the fragment returns to the foreground.
            refreshStartButton();
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.request_num_save:
                    // The chosen count is written to preferences before the exercise starts, and
                    // it becomes the preselected button the next time setupViews runs.
                    EduPrefStore.getInstance().saveExerciseQuestionNum(getContext(), selectedNum);
                    MobclickAgent.onEvent(getActivity(), "conserve");
                    HiidoUtil.onEvent(getActivity(), "conserve");
                    // When a stored record exists the save button passes false as the last
                    // argument; otherwise it passes true, the same value the fresh-start button
                    // always passes.
                    if (lastRecord != null) {
                        ExerciseActivity.start(getActivity(), 0, 0, 0 , 0, 1, getString(R.string.everyday_exercise), false);
                    } else {
                        ExerciseActivity.start(getActivity(), 0, 0, 0 , 0, 1, getString(R.string.everyday_exercise), true);
                    }
                    break;
                case R.id.text_new_start_question:
                    EduPrefStore.getInstance().saveExerciseQuestionNum(getContext(), selectedNum);
                    MobclickAgent.onEvent(getActivity(), "conserve");
                    HiidoUtil.onEvent(getActivity(), "conserve");
                    ExerciseActivity.start(getActivity(), 0, 0, 0 , 0, 1, getString(R.string.everyday_exercise), true);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void refreshStartButton() {
            // A null record hides the fresh-start view and labels the save button as a plain
            // start; otherwise both options are offered.
            lastRecord = EduPrefStore.getHomeworkRecord(getActivity(), boxId);
            if (lastRecord != null) {
                text_new_start_question.setVisibility(View.VISIBLE);
                request_num_save.setText("继续上次做题");
            } else {
                text_new_start_question.setVisibility(View.GONE);
                request_num_save.setText("开始做题");
            }
        }
    }
}
