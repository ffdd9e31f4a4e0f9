/*
 * Shows one question in a QuestionLayout inside a BaseQuestionActivity host. The question arrives
 * through the arguments set by newInstance. onCreate removes it from the arguments, and
 * onSaveInstanceState keeps it across recreation. onCreateView binds it through setQuestion, which
 * also needs the host's practices ViewPager captured in onAttach. An event listener may be set
 * before or after the view exists, because setQuestion and setEventListener both pass it to the
 * layout.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.BaseQuestionActivity;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.QuestionLayout;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

/**
 * Description: 单个答题界面
 */
public class QuestionFragment extends AppBaseFragment {
	private static final String BUNDLE_KEY_QUESTION = "questionWrapper";

	private QuestionLayout questionLayout;
	private QuestionWrapper questionWrapper;
	private BaseQuestionActivity questionActivity;
	private IQuestionEventListener eventListener;

	public QuestionFragment() {
		// Required empty public constructor
	}

	public static QuestionFragment newInstance(QuestionWrapper data) {
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_KEY_QUESTION, data);
		QuestionFragment fragment = new QuestionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 绑定题目数据到答题布局
	 */
	public void setQuestion(QuestionWrapper question) {
		// Needs questionLayout and questionActivity, so it only works after onAttach and
		// onCreateView; the given question replaces the stored one before binding.
		if (question != this.questionWrapper) {
			this.questionWrapper = question;
		}
		questionLayout.setiEnvironment(this);
		questionLayout.setModel(this, questionWrapper, questionActivity.getPracticesViewPager());
		// 当已设置监听器时，需要重新绑定
		if (eventListener != null) {
			questionLayout.setQuestionEventListener(eventListener);
		}
	}

	//更换主题，动态刷新控件
	@Override
	public void applyTheme() {
		super.applyTheme();
		questionLayout.applyTheme();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host is not a BaseQuestionActivity.
		questionActivity = (BaseQuestionActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey(BUNDLE_KEY_QUESTION)) {
			questionWrapper = bundle.getParcelable(BUNDLE_KEY_QUESTION);
			// With the arguments cleared, a recreated fragment no longer finds the key there and
			// takes the question from savedInstanceState instead.
			bundle.clear();
		} else if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_KEY_QUESTION)) {
			questionWrapper = savedInstanceState.getParcelable(BUNDLE_KEY_QUESTION);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// If no question was ever set, nothing is saved, and the recreated fragment skips binding
		// in onCreateView.
		if (questionWrapper != null) {
			outState.putParcelable(BUNDLE_KEY_QUESTION, questionWrapper);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.frg_question, container, false);
		questionLayout = (QuestionLayout) view.findViewById(R.id.rlyt_question_layout);
		// Without a question the layout is left unbound, and any listener set later is only stored
		// on the layout.
		if (questionWrapper != null) {
			setQuestion(questionWrapper);
		}
		return view;
	}

	@Override
	public void onEventMainThread(ThemeMessage message) {
		// Only CHANGETHEME messages restyle the layout; other theme message types are ignored.
		if (message.type == ThemeMessage.Type.CHANGETHEME) {
			//刷新主题
			applyTheme();
		}
	}

	public void setEventListener(IQuestionEventListener eventListener) {
		this.eventListener = eventListener;
		if (questionLayout != null) {
			questionLayout.setQuestionEventListener(eventListener);
		}
	}
}
