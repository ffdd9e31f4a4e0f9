/*
 * Shows the intro page for a question group: its name in the index widget and its description text
 * below. onCreate takes the group wrapper from the arguments. onCreateView finds the views, fills
 * them through bindGroupInfo, then applies the theme.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.question.QuestionIndex;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

/**
 * Description: 组合题提示页
 */
public class QuestionTipsFragment extends AppBaseFragment {
	private static final String BUNDLE_KEY_TIP = "questionWrapper";
	private static final String BUNDLE_KEY_GROUP_INDEX = "groupIndex";

	private TextView tipsText;
	private QuestionIndex questionIndex;
	private ImageView handTipImage;
	private LinearLayout tipContainer;

	private QuestionWrapper questionWrapper;

	public QuestionTipsFragment() {
		// Required empty public constructor
	}

	/**
	 * Only the wrapper is null-checked, so any wrapper passed here must have a non-null group.
	 * With no wrapper the views keep their layout defaults.
	 */
	private void bindGroupInfo() {
		if (questionWrapper != null) {
			// 组合题名称
			String groupName = questionWrapper.group.group_name;
			questionIndex.setIndex(0, 0);
			questionIndex.setTitle(groupName);
			// 组合题注解
			tipsText.setText(questionWrapper.group.group_desc);

		}
	}

	//更换主题，动态刷新控件
	@Override
	public void applyTheme() {
		super.applyTheme();
		getThemePlugin().applyBackground(tipContainer, R.color.question_answer_card_bg_color);
		getThemePlugin().applyTextColor(tipsText, R.color.text_content);
		getThemePlugin().setImageResource(handTipImage, R.mipmap.slide_tips);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// The arguments are not cleared and savedInstanceState is not read, so a recreated
		// fragment reads the same wrapper from its arguments again.
		if (bundle != null && bundle.containsKey(BUNDLE_KEY_TIP)) {
			questionWrapper = bundle.getParcelable(BUNDLE_KEY_TIP);
			bundle.getInt(BUNDLE_KEY_GROUP_INDEX, 0);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.frg_question_tips, container, false);

		questionIndex = (QuestionIndex) view.findViewById(R.id.index_question_tips);
		tipsText = (TextView) view.findViewById(R.id.tv_question_tips_txt);
		handTipImage = (ImageView) view.findViewById(R.id.iv_hand_tip);
		tipContainer = (LinearLayout) view.findViewById(R.id.ll_tip_container);

		// Binding and theming use the views found above, so both must stay after the lookups.
		bindGroupInfo();

		applyTheme();

		return view;
	}
}
