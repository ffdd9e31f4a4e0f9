/*
 * Shows the setup screen that comes before a chapter exercise. The user chooses all or only undone
 * questions, a tip mode, a question type and a question count. onCreate looks up the views, reads
 * the caller's extras, draws the progress area, loads the question types from the properties file,
 * and then wires every control in setupControls. Count and type choices are saved to EduPrefStore
 * as soon as they are made, while mode and tip state live only in fields. The start button hands
 * everything to ActUtils.toExerciseAct and closes the screen, and a local finish broadcast also
 * closes it.
 */
package com.lorlanex.android.tiku.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.res.app_res.EnumQuestionType;
import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.adapter.QuestionTypeAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.model.QuestionType;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习选题型界面
 *
 */
public class SelectQueNumForChapterExerciseActivity extends BaseActivity{

    // 标题区域相关
    private TextView arrowTitle;
    private TextView middleTitle; // 标题
    // 做题模式选择
    private RadioGroup modeGroup; // 做题模式
    private RadioButton allButton; // 所有题目模式
    private RadioButton undoButton; // 未做过的题模式
    private SwitchCompat tipSwitch; // 提示开关按钮
    // 题型选择
    private GridView questionTypeGrid; // 题型显示
    private List<QuestionType> questionTypes; // 题型列表
    private QuestionTypeAdapter questionTypeAdapter; // 题型表格的适配器
    // 做题数目选择
    private TextView requestNum5;
    private TextView requestNum10;
    private TextView requestNum15;
    private TextView requestNum20;
    private TextView requestNum30;
    private TextView requestNum40;
    private TextView requestNum60;
    private TextView requestNum80;
    private List<TextView> numButtons = new ArrayList<>(); // 所有数目按钮
    // 开始按钮
    private TextView beginButton;
    // 提示文字
    private TextView tipText;
    // 进度条相关
    private View progressView; // 整个进度条区域
    private TextView totalCountText; // 题目总数文本
    private TextView doneCountText; // 回答总数文本
    private ProgressBar progressBar; // 进度条
    private TextView chapterInfoText; // 章节信息

    /**
     * Read from preferences once, in setupControls, and not updated on later taps, so the start
     * button can tell whether the user changed the count on this screen.
     */
    private int savedQuestionCount; // 缓存的选题总数
    // 准备跳转的参数
    private long techId;
    private long boxId;
    /**
     * 0 means only undone questions and 2 means all questions, as set by the radio listener; at
     * setup, any incoming value above 0 selects the all button.
     */
    private int exerciseMode; // 做题模式
    private int selectedQuestionNum; // 选中的题目数量
    /**
     * Stays -1 until a type arrives through the qType extra or the user taps a grid item.
     */
    private int questionType = -1; // 选中的题目类型
    /**
     * Only 1 (tip off) and 3 (tip on) are assigned in this class; onCreate resets it to 1 before
     * the controls are set up.
     */
    private int chapterMode = 1; // 提示模式，默认不选中

    // 其他跳转参数
    private int type;
    private int objId;
    private int objType;
    private String title;

    // 做题进度信息
    private int questionTotal; // 题目总数
    private int doneTotal; // 回答总数

    /**
     * Taken unchanged from the launching intent and put unchanged into the exercise intent.
     */
    private ChapterExerciseParams exerciseParams; // 章节练习参数

    /**
     * Sets the fixed title and makes the back arrow behave like the system back key.
     */
    private void setupToolbar() {
        middleTitle.setText("章节练习引导");
        arrowTitle.setOnClickListener(v -> {  // 返回图标的点击事件
            SelectQueNumForChapterExerciseActivity.this.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 初始化题型列表
     */
    private void initQuestionList() {
        // Builds a fresh list that the adapter in setupControls is later created from, so this
        // must run before setupControls.
        questionTypes = new ArrayList<>();
        loadQuestionTypes(questionTypes);
    }

    /**
     * 读取配置中的试题类型
     */
    private void loadQuestionTypes(List<QuestionType> questionTypes) {
        // The property holds comma-separated numeric type codes; for example "1,3" gives two
        // entries if both codes exist in EnumQuestionType. A missing property leaves the list
        // empty, and an entry that is not a plain integer, including one with spaces, makes
        // parseInt throw NumberFormatException.
        String questionTypeString = PropertiesUtils.getInstance().getProperties(this, Constants.PROPERTIES_FILE_NAME)
                .getProperty("questionTypes");
        if (questionTypeString != null) {
            String[] typeArr = questionTypeString.split(",");
            for (String typeString : typeArr) {
                int type = Integer.parseInt(typeString);
                QuestionType questionType = findQuestionType(type);
                // Codes with no matching enum constant are dropped, so the grid shows only known
                // types, in property order.
                if (questionType != null) {
                    questionTypes.add(questionType);
                }
            }
        }
    }

    /**
     * Scans the enum in order; a match returns a new QuestionType that starts unselected, and no
     * match returns null.
     */
    private QuestionType findQuestionType(int type) {
        for (EnumQuestionType questionType : EnumQuestionType.values()) {
            if (questionType.typeCode == type) {
                return new QuestionType(questionType.displayName, false, questionType.typeCode);
            }
        }

        return null;
    }

    private void setupControls() {
        // Type 4 hides both tip rows and the first divider; all the setup below still runs for it.
        if (type == 4) {
            findViewById(R.id.rl_tip_container).setVisibility(View.GONE);
            findViewById(R.id.rl_tip_container_2).setVisibility(View.GONE);
            findViewById(R.id.v_dirver_first).setVisibility(View.GONE);
        }

        // 提示开关按钮
        tipSwitch.setTextOff("");
        tipSwitch.setTextOn("");

        // 全部题目/未做题切换
        if (exerciseMode > 0) {
            modeGroup.check(R.id.rb_exercise_all);
        } else {
            modeGroup.check(R.id.rb_exercise_undo);
        }
        // 初始化提示模式开关
        if (chapterMode == 1) {
            tipSwitch.setChecked(false);
        } else {
            // Selects the all button without changing exerciseMode, because the radio listener is
            // not attached yet.
            tipSwitch.setChecked(true);
            modeGroup.check(R.id.rb_exercise_all);
        }

        // Maps the selected button to exerciseMode: undo gives 0 and all gives 2.
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {  // 全部题目/未做题目切换
            if (checkedId == R.id.rb_exercise_undo) {
                exerciseMode = 0;
            } else if (checkedId == R.id.rb_exercise_all) {
                exerciseMode = 2;
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });

        // Set before the switch listener is attached, so this starting state changes no fields and
        // locks no buttons.
        tipSwitch.setChecked(chapterMode == 3);
        // 提示开关
        tipSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {  // 提示模式切换
            // Tip mode forces the all-questions mode and disables both radio buttons so the mode
            // cannot change while tips are on. Turning the switch off enables them again and
            // restores the darker tip text.
            if (isChecked) {
                chapterMode = 3;
                modeGroup.check(R.id.rb_exercise_all);

                tipText.setTextColor(Color.LTGRAY);
                allButton.setEnabled(false);
                undoButton.setEnabled(false);
            } else {
                chapterMode = 1; // 提示模式默认没选中

                allButton.setEnabled(true);
                undoButton.setEnabled(true);
                tipText.setTextColor(Color.DKGRAY);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        // Gives the screen the same locked look the listener applies when it starts in tip mode.
        if (chapterMode == 3) {
            allButton.setEnabled(false);
            undoButton.setEnabled(false);
            tipText.setTextColor(Color.LTGRAY);
        }

        // 初始化做题数目
        requestNum5.setOnClickListener(numClickListener);
        requestNum10.setOnClickListener(numClickListener);
        requestNum15.setOnClickListener(numClickListener);
        requestNum20.setOnClickListener(numClickListener);
        requestNum30.setOnClickListener(numClickListener);
        requestNum40.setOnClickListener(numClickListener);
        requestNum60.setOnClickListener(numClickListener);
        requestNum80.setOnClickListener(numClickListener);
        requestNum5.setTag(Integer.valueOf(5));
        requestNum10.setTag(Integer.valueOf(10));
        requestNum15.setTag(Integer.valueOf(15));
        requestNum20.setTag(Integer.valueOf(20));
        requestNum30.setTag(Integer.valueOf(30));
        requestNum40.setTag(Integer.valueOf(40));
        requestNum60.setTag(Integer.valueOf(60));
        requestNum80.setTag(Integer.valueOf(80));
        numButtons.add(requestNum5);
        numButtons.add(requestNum10);
        numButtons.add(requestNum15);
        numButtons.add(requestNum20);
        numButtons.add(requestNum30);
        numButtons.add(requestNum40);
        numButtons.add(requestNum60);
        numButtons.add(requestNum80);
        // If the stored count matches none of the eight tags, no button is highlighted, but
        // selectedQuestionNum still holds the stored value and is what the start button sends.
        savedQuestionCount = EduPrefStore.getInstance().getQuestionCount(this); // 初始化缓存的选题数目
        selectedQuestionNum = savedQuestionCount;
        for (TextView radioButton : numButtons) {
            if (selectedQuestionNum == (int) radioButton.getTag()) {
                radioButton.setTextColor(getResources().getColor(R.color.common_white));
                radioButton.setBackgroundResource(R.drawable.shape_request_bum_button);
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                radioButton.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }
        // 初始化题型表单
        questionTypeAdapter = new QuestionTypeAdapter(questionTypes, this);
        questionTypeAdapter.setItemClickListener(new QuestionTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The chosen type is kept in the field for the start button and is also saved to
                // preferences.
                questionType = ((QuestionType) questionTypeAdapter.getItem(position)).type;
                EduPrefStore.getInstance().setQuestionType(SelectQueNumForChapterExerciseActivity.this, questionType); // 保存选择的题型
            }
        });
        questionTypeGrid.setAdapter(questionTypeAdapter);
        // Marks the type from the qType extra, or passes -1 when no type was given.
        questionTypeAdapter.setSelectedType(questionType);

        // 按钮设置
        beginButton.setOnClickListener(new View.OnClickListener() {  // 开始做题按钮点击事件
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The intent carries the pass-through extras; type, mode, tip mode and count also
                // go to ActUtils.toExerciseAct as separate arguments.
                Intent intent = new Intent();
                intent.putExtra("tech_id", techId);
                intent.putExtra("obj_id", objId);
                intent.putExtra("obj_type", objType);
                intent.putExtra("mode", exerciseMode);
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                intent.putExtra("box_id", boxId);
                intent.putExtra("chapter_exercise_params", exerciseParams);

                Log.w("test_10", "test_10  mode=" + String.valueOf(exerciseMode)
                        + " qNum=" + String.valueOf(selectedQuestionNum) 
                        + " qtype=" + String.valueOf(questionType));

                ActUtils.toExerciseAct(SelectQueNumForChapterExerciseActivity.this,
                        intent,
                        questionType,
                        exerciseMode,
                        chapterMode,
                        selectedQuestionNum,
                        false);
                // Sends the analytics event only when the count used differs from the one stored
                // when the screen opened, for example stored 20 and tapped 40.
                if (savedQuestionCount != selectedQuestionNum) {
                    // 统计
                    MobclickAgent.onEvent(SelectQueNumForChapterExerciseActivity.this,
                            "Select_question_count_not_the_same");
                    HiidoUtil.onEvent(SelectQueNumForChapterExerciseActivity.this,
                            "Select_question_count_not_the_same");
                }
                // The setup screen closes once the exercise has been started.
                SelectQueNumForChapterExerciseActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Repaints every count button, giving the tapped one white text on the filled shape and the
     * rest the unchecked look, then saves the new count. Comparing tags by reference works because
     * the tapped view is itself one of the listed buttons, so it carries the same tag object.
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
            selectedQuestionNum = (int) view.getTag();
            EduPrefStore.getInstance().setQuestionCount(SelectQueNumForChapterExerciseActivity.this, selectedQuestionNum);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Hides the progress area when there are no questions, which also keeps the percentage below
     * from dividing by zero. Otherwise the bar shows doneTotal * 100 / questionTotal in integer
     * arithmetic; for example, 30 done out of 120 gives 25.
     */
    private void updateProgress() {
        if (questionTotal == 0) {
            progressView.setVisibility(View.GONE);
            return;
        }

        progressView.setVisibility(View.VISIBLE);
        // Equal counts show the finished message in place of the totals and hide the done count.
        if (questionTotal == doneTotal) {
            totalCountText.setText("全部刷完，继续刷题巩固吧");
            doneCountText.setVisibility(View.GONE);
        } else {
            totalCountText.setText("总题量：" + questionTotal);
            doneCountText.setText("已刷：" + doneTotal);
            doneCountText.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(doneTotal * 100 / questionTotal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化窗口
        setContentView(R.layout.act_new_chapter_exercise);
        arrowTitle = findViewById(R.id.tv_arrow_title);
        middleTitle = findViewById(R.id.tv_middle_title);
        modeGroup = findViewById(R.id.rg_exercise_mode);
        allButton = findViewById(R.id.rb_exercise_all);
        undoButton = findViewById(R.id.rb_exercise_undo);
        tipSwitch = findViewById(R.id.sw_tip_2);
        questionTypeGrid = findViewById(R.id.gv_question_type);
        requestNum5 = findViewById(R.id.request_num_5);
        requestNum10 = findViewById(R.id.request_num_10);
        requestNum15 = findViewById(R.id.request_num_15);
        requestNum20 = findViewById(R.id.request_num_20);
        requestNum30 = findViewById(R.id.request_num_30);
        requestNum40 = findViewById(R.id.request_num_40);
        requestNum60 = findViewById(R.id.request_num_60);
        requestNum80 = findViewById(R.id.request_num_80);
        beginButton = findViewById(R.id.tv_begin_exercise);
        tipText = findViewById(R.id.tv_tip);
        progressView = findViewById(R.id.progress_view);
        totalCountText = findViewById(R.id.text_total_count);
        doneCountText = findViewById(R.id.text_done_count);
        progressBar = findViewById(R.id.pro_capacity_progress);
        chapterInfoText  = findViewById(R.id.chapter_info);

        // 传入的参数
        Intent intent = getIntent();
        // Missing numeric extras default to 0, and the title, chapter info and params can come
        // back null.
        techId = intent.getLongExtra("tech_id", 0);
        objId = intent.getIntExtra("obj_id", 0);
        objType = intent.getIntExtra("obj_type", 0);
        exerciseMode = intent.getIntExtra("mode", 0);
        type = intent.getIntExtra("type", 0);
        title = intent.getStringExtra("title");
        boxId = intent.getLongExtra("box_id", 0);
        questionTotal = intent.getIntExtra("question_total", 0);
        doneTotal = intent.getIntExtra("done_total", 0);
        // launch does not put qType, so screens started through it begin with questionType at -1.
        questionType = intent.getIntExtra("qType", -1);
        String chapterInfo = intent.getStringExtra("chapter_info");
        exerciseParams = intent.getParcelableExtra("chapter_exercise_params");

        // Empty or missing chapter info hides its text view.
        if (TextUtils.isEmpty(chapterInfo)) {
            chapterInfoText.setVisibility(View.GONE);
        } else {
            chapterInfoText.setText(chapterInfo);
        }

        updateProgress();

        // 初始化状态
        chapterMode = 1;
        setupToolbar();
        initQuestionList();
        setupControls();
        // 注册广播接收者
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver
                , new IntentFilter("com.android.tiku.action.FINISH_ACTIVITY")
        );
    }

    /**
     * Closes this screen when the finish action arrives; the action check repeats the filter used
     * at registration.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.tiku.action.FINISH_ACTIVITY".equals(intent.getAction())) {
                SelectQueNumForChapterExerciseActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Uses the same application-context manager as the registration in onCreate, so the same
        // receiver is removed.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);

        super.onDestroy();
    }

    /**
     * Starts this screen with the extras onCreate reads; the done and question totals drive the
     * progress area, and chapterInfo fills the optional info line.
     */
    public static void launch(Context context,
                              long boxId,
                              long techId,
                              int objId,
                              int objType,
                              int mode,
                              int type,
                              String title,
                              int doneTotal,
                              int questionTotal,
                              String chapterInfo,
                              ChapterExerciseParams params) {
        Intent intent = new Intent(context, SelectQueNumForChapterExerciseActivity.class);
        intent.putExtra("tech_id", techId);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("question_total", questionTotal);
        intent.putExtra("done_total", doneTotal);
        intent.putExtra("box_id", boxId);
        intent.putExtra("chapter_info", chapterInfo);
        intent.putExtra("chapter_exercise_params", params);
        context.startActivity(intent);
    }
}
