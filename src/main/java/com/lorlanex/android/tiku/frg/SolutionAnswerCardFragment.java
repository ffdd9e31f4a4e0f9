/*
 * Shows the answer card on the solution screen, listing report items rather than live questions.
 * The items, title, exerciseType, type and header flag come from the arguments on first creation.
 * After the arguments have been cleared they come from savedInstanceState, which
 * onSaveInstanceState fills under the same keys. onCreate uses type to pick which items to show.
 * onCreateView hides the commit button and title divider, sets up the title bar and grid, and
 * applies the theme.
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
import com.lorlanex.android.tiku.adapter.SolutionAnswerCardHeadersGridViewAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 解析答题卡
 */
public class SolutionAnswerCardFragment extends AppBaseFragment {
	private static final String BUNDLE_KEY_REPORT_QUESTION_ITEMS = "reportQuestionItems";
	private static final String BUNDLE_KEY_TYPE = "type";
	private static final String BUNDLE_KEY_EXERCISE_TITLE = "exerciseTitle";
	/**
	 * Holds exerciseType; the value 5 gives the title the paper prefix, and the value is also
	 * passed to the grid adapter.
	 */
	private static final String BUNDLE_KEY_EXERCISE_TYPE = "typeOfExercise";
	private static final String BUNDLE_KEY_HAS_CONFIRM_BUTTON = "isHideHeader";

	private RelativeLayout containerLayout;
	private TextView backArrowTitle;
	private TextView middleTitle;
	private RelativeLayout titleContainer;
	private TextView exerciseNameView;
	private View cushionView;
	private Button commitButton;
	private StickyGridHeadersGridView answerCardGrid;
	private View header;
	public SolutionAnswerCardHeadersGridViewAdapter adapter;

	//要显示的题目
	private List<ReportQuestionItem> displayQuestions = new ArrayList<>();
	private List<ReportQuestionItem> reportQuestions;
	private boolean hideHeader;
	private int type;
	private int exerciseType;
	private String exerciseTitle;


	public SolutionAnswerCardFragment() {
		// Required empty public constructor
	}

	public static SolutionAnswerCardFragment newInstance(ArrayList<ReportQuestionItem> items,
	                                                     String exerciseTitle,
	                                                     int exerciseType, int type,
	                                                     boolean hideHeader) {
		SolutionAnswerCardFragment solutionAnswerCardFragment = new SolutionAnswerCardFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(BUNDLE_KEY_REPORT_QUESTION_ITEMS, items);
		bundle.putBoolean(BUNDLE_KEY_HAS_CONFIRM_BUTTON, hideHeader);
		bundle.putInt(BUNDLE_KEY_TYPE, type);
		bundle.putInt(BUNDLE_KEY_EXERCISE_TYPE, exerciseType);
		bundle.putString(BUNDLE_KEY_EXERCISE_TITLE, exerciseTitle);
		solutionAnswerCardFragment.setArguments(bundle);
		return solutionAnswerCardFragment;
	}

	/**
	 * The adapter receives exerciseType, not type; type only decides which items are listed.
	 */
	private void initAnswerGrid() {
		adapter = new SolutionAnswerCardHeadersGridViewAdapter(getActivity(), displayQuestions, exerciseType,
				R.layout.header_question_answer_card, R.layout.item_question_answer_card);
		answerCardGrid.setAdapter(adapter);
	}

	private void initTitleBar() {
		// With the header hidden the back arrow has no listener, so closing depends on a caller
		// invoking closeCard.
		if (hideHeader) {
			header.setVisibility(View.GONE);
		} else {
			//有头部控制有标题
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
		// exerciseType 5 turns a title of Mock 1 into 试卷·Mock 1 and hides the cushion line; any
		// other value shows the title unchanged.
		if (exerciseType == 5) {
			exerciseNameView.setText("试卷·" + exerciseTitle);
			cushionView.setVisibility(View.GONE);
		} else {
			exerciseNameView.setText(exerciseTitle);
		}
	}

	//更换主题，动态刷新控件
	@Override
	public void applyTheme() {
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

	public void closeCard() {
		// The preference is cleared before the pop, and any exception from popBackStack reaches
		// the caller.
		EduPrefStore.getInstance().setAnswerCardShowing(getActivity(), false);
		getFragmentManager().popBackStack();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// The arguments are cleared after the first read, so on recreation they lack the items key
		// and the saved state is used instead.
		if ((bundle == null || !bundle.containsKey(BUNDLE_KEY_REPORT_QUESTION_ITEMS)) && savedInstanceState != null) {
			bundle = savedInstanceState;
		}
		// If neither source has the items key, every field keeps its default: type stays 0 and no
		// items are shown.
		if (bundle != null && bundle.containsKey(BUNDLE_KEY_REPORT_QUESTION_ITEMS)) {
			hideHeader = bundle.getBoolean(BUNDLE_KEY_HAS_CONFIRM_BUTTON);
			reportQuestions = bundle.getParcelableArrayList(BUNDLE_KEY_REPORT_QUESTION_ITEMS);
			type = bundle.getInt(BUNDLE_KEY_TYPE);
			exerciseType = bundle.getInt(BUNDLE_KEY_EXERCISE_TYPE);
			exerciseTitle = bundle.getString(BUNDLE_KEY_EXERCISE_TITLE);
			// Clearing the arguments sends later recreations down the saved-state path; the saved
			// bundle itself is left as it is.
			if (bundle != savedInstanceState) {
				bundle.clear();
			}
		}

		switch (type) {
			case 1:
			case 3:
				displayQuestions = reportQuestions;

				break;
			case 2:
				// Type 2 keeps only items whose isCorrect is 0, so isCorrect values [1, 0, 0] give
				// two cells. Items are appended, so displayQuestions keeps its own ArrayList in
				// this case.
				if (reportQuestions != null && reportQuestions.size() > 0) {
					for (ReportQuestionItem reportQuestion : reportQuestions) {
						if (reportQuestion.isCorrect == 0) {
							displayQuestions.add(reportQuestion);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(BUNDLE_KEY_HAS_CONFIRM_BUTTON, hideHeader);
		// The field is declared as a List, so it is copied into a new ArrayList for the bundle; a
		// null list is saved as a null value under the key.
		outState.putParcelableArrayList(BUNDLE_KEY_REPORT_QUESTION_ITEMS,
				reportQuestions == null ? null : new ArrayList<ReportQuestionItem>(reportQuestions));
		outState.putInt(BUNDLE_KEY_TYPE, type);
		outState.putInt(BUNDLE_KEY_EXERCISE_TYPE, exerciseType);
		outState.putString(BUNDLE_KEY_EXERCISE_TITLE, exerciseTitle);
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
		commitButton = (Button) view.findViewById(R.id.btn_commit);
		header = view.findViewById(R.id.header);
		answerCardGrid = (StickyGridHeadersGridView) view.findViewById(R.id.sghgv_answer_card);
		answerCardGrid.setAreHeadersSticky(false);
		answerCardGrid.setHeadersIgnorePadding(true);
		answerCardGrid.requestFocus();
		//解析界面答题卡不需要提交按钮
		commitButton.setVisibility(View.GONE);
		//隐藏标题分割线
		view.findViewById(R.id.title_divider).setVisibility(View.GONE);
		// These use the view fields found above, and applyTheme runs last so it styles the final
		// state.
		initTitleBar();
		initAnswerGrid();
		applyTheme();
		return view;
	}

}
