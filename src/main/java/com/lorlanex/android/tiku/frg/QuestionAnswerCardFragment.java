/*
 * Shows the answer card for a practice set and lets the user submit it. newInstance packs the
 * question list, title, type, header flag and mode into the arguments. onCreate splits that list
 * into group entries (those with a group) and ordinary questions, and tags each ordinary question
 * with the index of the group entry before it. onCreateView finds the views, sets up the title,
 * the submit button and the sticky-header grid, and applies the theme last. Submitting posts a
 * SUBMIT_HOMEWORK message on the default EventBus whose isAllDone flag comes from isAllAnswered,
 * and closeCard clears the answer-card-showing preference before popping the back stack.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.adapter.QuestionAnswerCardHeadersGridViewAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 答题卡
 */
public class QuestionAnswerCardFragment extends AppBaseFragment {
	private static final String BUNDLE_KEY_QUESTIONS = "questionWrappers";
	private static final String BUNDLE_KEY_EXERCISE_TITLE = "exerciseTitle";
	/**
	 * Holds the hideHeader flag: newInstance writes it and onCreate reads it through this
	 * constant, so both must keep using this same key.
	 */
	private static final String BUNDLE_KEY_HAS_CONFIRM_BUTTON = "isHideHeader";
	private static final String BUNDLE_KEY_TYPE = "type";
	/**
	 * Holds exerciseMode; onCreateView hides the commit button when it equals 3.
	 */
	private static final String BUNDLE_KEY_EXERCISE_TYPE = "exerciseMode";

	private RelativeLayout containerLayout;
	TextView backArrowTitle;
	TextView middleTitle;
	private RelativeLayout titleContainer;
	private TextView exerciseNameView;
	private View cushionView;
	private Button commitButton;
	private StickyGridHeadersGridView answerCardGrid;
	private View header;
	/**
	 * Built in initCommitAndGrid over the fragment's own two question lists, so it stays null
	 * until onCreateView has run.
	 */
	public QuestionAnswerCardHeadersGridViewAdapter adapter;

	//要显示的题目
	private List<QuestionWrapper> ungroupedQuestions = new ArrayList<>();
	//组合大题
	private List<QuestionWrapper> groupedQuestions = new ArrayList<>();
	/**
	 * The list as read from the arguments; onCreate only uses it to fill the two lists above, and
	 * the rest of the class reads those lists instead.
	 */
	private List<QuestionWrapper> questionWrappers;
	private boolean hideHeader;
	private int type;
	private String exerciseTitle;
	private int exerciseMode;

	public QuestionAnswerCardFragment() {
		// Required empty public constructor
	}

	/**
	 * Needs the views found in onCreateView and the lists filled in onCreate. With the header
	 * hidden the back arrow gets no click listener, so the card can then only be closed by
	 * something outside calling closeCard.
	 */
	private void initTitleViews() {
		if (hideHeader) {
			header.setVisibility(View.GONE);
		} else {
			middleTitle.setText("答题卡");
			backArrowTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					closeCard();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		// Any group entry marks the card as a paper: a title of Mock 1 becomes 试卷·Mock 1 and the
		// cushion line is hidden. With no group entries the title is shown unchanged.
		if (groupedQuestions != null && groupedQuestions.size() > 0) {
			exerciseNameView.setText("试卷·" + exerciseTitle);
			cushionView.setVisibility(View.GONE);
		} else {
			exerciseNameView.setText(exerciseTitle);
		}
	}

	private void initCommitAndGrid() {
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				//友盟统计（点击提交按钮(答题卡界面)）
				MobclickAgent.onEvent(getActivity(), "submit");
				HiidoUtil.onEvent(getActivity(), "submit");
				MobclickAgent.onEvent(getActivity(), "ZT_Submit");
				HiidoUtil.onEvent(getActivity(), "ZT_Submit");
				//提交题目
				if (ungroupedQuestions != null && ungroupedQuestions.size() > 0) {
					boolean isAllDone = isAllAnswered(ungroupedQuestions);
					BaseMessage message = new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK);
					// Receivers read the result under the isAllDone key as a boxed Boolean.
					message.put("isAllDone", Boolean.valueOf(isAllDone));
					EventBus.getDefault().post(message);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

//		初始化答题卡
		adapter = new QuestionAnswerCardHeadersGridViewAdapter(getActivity(), ungroupedQuestions, groupedQuestions,
				type, R.layout.header_question_answer_card, R.layout.item_question_answer_card);
		// The adapter built above receives both lists and type, with one layout for section
		// headers and one for each question cell; setting it here fills the grid.
		answerCardGrid.setAdapter(adapter);
	}

	//更换主题，动态刷新控件
	@Override
	public void applyTheme() {
		// Styles the views assigned in onCreateView, which calls this as its last step, so those
		// fields must already be set when it runs.
		super.applyTheme();

		//标题栏
		ThemePlugin.getInstance().applyBackground(titleContainer, R.color.question_answer_card_title_text_bg_color);
		ThemePlugin.getInstance().applyTextColor(exerciseNameView, R.color.question_answer_card_title_text_color);
		ThemePlugin.getInstance().applyBackground(exerciseNameView, R.color.common_bg_color);
		//过渡线
		ThemePlugin.getInstance().applyBackground(cushionView, R.color.question_answer_card_bg_color);

		getThemePlugin().applyBackground(containerLayout, R.color.question_answer_card_bg_color);
		getThemePlugin().applyBackground(header, R.color.practice_header_bg_color);
		getThemePlugin().applyTextColor(middleTitle, R.color.practice_header_text_color);
		getThemePlugin().applyDrawable(backArrowTitle, R.drawable.selector_common_back);

	}


	public void setSubmitEnabled(boolean isSubmitEnabled) {
		// commitButton is only assigned in onCreateView, so calling this before the view exists
		// throws a NullPointerException.
		commitButton.setEnabled(isSubmitEnabled);
	}


	public void closeCard() {
		// The preference is cleared before the pop, so it reads false even when the pop fails.
		EduPrefStore.getInstance().setAnswerCardShowing(getActivity(), false);
		// Any exception from getting the parent manager or popping is logged and not rethrown, for
		// example when the fragment is no longer attached.
		try {
			getParentFragmentManager().popBackStack();
		} catch (Exception e) {
			YLog.error(this, "finish: ", e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the arguments are read and savedInstanceState is ignored; with no arguments both
		// lists stay empty.
		Bundle bundle = getArguments();
		if (bundle != null) {
			hideHeader = bundle.getBoolean(BUNDLE_KEY_HAS_CONFIRM_BUTTON);
			type = bundle.getInt(BUNDLE_KEY_TYPE);
			questionWrappers = bundle.getParcelableArrayList(BUNDLE_KEY_QUESTIONS);
			exerciseTitle = bundle.getString(BUNDLE_KEY_EXERCISE_TITLE);
			exerciseMode = bundle.getInt(BUNDLE_KEY_EXERCISE_TYPE);
			if (questionWrappers != null && questionWrappers.size() > 0) {
				//所属组合大题在 groupedQuestions 中的索引
				int currentGroupedQuestionIndex = -1;
				for (int i = 0; i < questionWrappers.size(); i++) {
					QuestionWrapper questionWrapper = questionWrappers.get(i);
					if (questionWrapper.group != null) {
						currentGroupedQuestionIndex ++;
						groupedQuestions.add(questionWrapper);
					} else {
						// The index is set on the wrapper object itself, which questionWrappers
						// and ungroupedQuestions both hold.
						questionWrapper.groupIndex = currentGroupedQuestionIndex;
						ungroupedQuestions.add(questionWrapper);
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.frg_question_answer_card, container, false);
		containerLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
		backArrowTitle = (TextView) view.findViewById(R.id.tv_arrow_title);
		middleTitle = (TextView) view.findViewById(R.id.tv_middle_title);
		titleContainer = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		exerciseNameView = (TextView) view.findViewById(R.id.tv_exercise_name);
		cushionView = view.findViewById(R.id.v_cushion);
		// The layout's title divider is hidden for this card.
		view.findViewById(R.id.title_divider).setVisibility(View.GONE);
		commitButton = (Button) view.findViewById(R.id.btn_commit);
		header = view.findViewById(R.id.header);
		answerCardGrid = (StickyGridHeadersGridView) view.findViewById(R.id.sghgv_answer_card);
		// Section headers scroll away with the grid rather than staying pinned at the top.
		answerCardGrid.setAreHeadersSticky(false);
		answerCardGrid.setHeadersIgnorePadding(true);
		answerCardGrid.requestFocus();
		// Mode 3 hides the commit button. Every other mode shows it, including 0 when the argument
		// is missing.
		if (exerciseMode == 3) {
			//该模式下不显示提交按钮
			commitButton.setVisibility(View.GONE);
		} else {
			commitButton.setVisibility(View.VISIBLE);
		}

		// These three use the view fields assigned above, so they must stay after the lookups;
		// applyTheme runs last so it styles the final state.
		initTitleViews();
		initCommitAndGrid();
		applyTheme();
		return view;
	}

	/**
	 * Keeping the data in arguments rather than in constructor parameters lets the framework
	 * recreate the fragment through the empty constructor.
	 */
	public static QuestionAnswerCardFragment newInstance(ArrayList<QuestionWrapper> questionWrappers,
	                                                     String exerciseTitle,
	                                                     int type,
	                                                     boolean hideHeader,
	                                                     int exerciseMode){
		QuestionAnswerCardFragment questionAnswerCardFragment = new QuestionAnswerCardFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(QuestionAnswerCardFragment.BUNDLE_KEY_QUESTIONS, questionWrappers);
		bundle.putBoolean(QuestionAnswerCardFragment.BUNDLE_KEY_HAS_CONFIRM_BUTTON, hideHeader);
		bundle.putInt(QuestionAnswerCardFragment.BUNDLE_KEY_TYPE, type);
		bundle.putString(QuestionAnswerCardFragment.BUNDLE_KEY_EXERCISE_TITLE, exerciseTitle);
		bundle.putInt(QuestionAnswerCardFragment.BUNDLE_KEY_EXERCISE_TYPE, exerciseMode);
		questionAnswerCardFragment.setArguments(bundle);
		return questionAnswerCardFragment;
	}


	/**
	 * 根据题目的答案情况判断此次作业是否全部完成
	 */
	public static boolean isAllAnswered(List<QuestionWrapper> questions) {
		// Returns true only if every ordinary question has an answer; group entries are skipped,
		// and an empty list returns true. A question with more than one answer has every answer
		// checked; otherwise only the first one is checked. qtype 0 to 3 need a non-empty
		// optionAnswers, qtype 4 and 5 need at least one non-null, non-empty blank, and any other
		// qtype counts as answered. The loops stop at the first unanswered item, since allDone and
		// hasAnswer always turn false together.
		boolean allDone = true;
		boolean hasAnswer = true;
		for (QuestionWrapper questionWrapper : questions) {
			if (!allDone) {
				break;
			}
			if (questionWrapper.group != null) {
				continue;
			}
			// With more than one answer, every answer must pass its check for the question to
			// count as done.
			if (questionWrapper.answers != null && questionWrapper.answers.size() > 1) {
				for (QuestionWrapper.Answer answer : questionWrapper.answers) {
					if (!hasAnswer) {
						break;
					}
					switch (answer.qtype) {
						case 0:
						case 1:
						case 2:
						case 3:
							if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
								allDone = false;
								hasAnswer = false;
							}
							break;
						case 4:
						case 5: {
							//至少填写一空即视为已作答
							boolean filled = false;
							// Blanks [null, "", "x"] count as answered because of x; [null, ""] or
							// an empty array do not.
							if (answer.blankAnswers != null && answer.blankAnswers.length > 0) {
								for (int i = 0; i < answer.blankAnswers.length; i++) {
									if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
										filled = true;
										break;
									}
								}
							}
							if (!filled) {
								allDone = false;
								hasAnswer = false;
							}
							break;
						}
					}
				}

			} else if (questionWrapper.answers != null && questionWrapper.answers.size() > 0
					&& questionWrapper.answers.get(0) != null) {
				QuestionWrapper.Answer answer = questionWrapper.answers.get(0);
				switch (answer.qtype) {
					case 0:
					case 1:
					case 2:
					case 3:
						if (answer.optionAnswers == null || answer.optionAnswers.size() <= 0) {
							allDone = false;
							hasAnswer = false;
						}
						break;
					case 4:
					case 5: {
						boolean filled = false;
						if (answer.blankAnswers != null && answer.blankAnswers.length > 0) {
							for (int i = 0; i < answer.blankAnswers.length; i++) {
								if (answer.blankAnswers[i] != null && !answer.blankAnswers[i].isEmpty()) {
									filled = true;
									break;
								}
							}
						}
						if (!filled) {
							allDone = false;
							hasAnswer = false;
						}
						break;
					}
				}
			} else {
				// A null or empty answers list, or a null first answer, marks the question
				// unanswered.
				allDone = false;
				hasAnswer = false;
			}
		}
		return allDone;
	}
}
