/*
 * Shows the solution for one question in a SolutionLayout, which is the root of the inflated
 * layout. The model, showExpand flag and boxId come from the arguments under the keys model,
 * showExpand and boxId, which are cleared after reading. Otherwise the three @State fields are
 * restored through Bridge. Bridge also saves them in onSaveInstanceState and drops its stored copy
 * in onDestroy. onCreateView binds the fields and the listener to the layout and applies the
 * theme.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.chengrengaokao.R;
import com.evernote.android.state.State;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.question.SolutionLayout;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.livefront.bridge.Bridge;

public class SolutionFragment extends AppBaseFragment {

	@State
	SolutionWrapper mModel;
	@State
	boolean showExpand;
	@State
	String mBoxId;

	private SolutionLayout solutionLayout;
	private IQuestionEventListener eventListener;


	public SolutionFragment() {
		// Required empty public constructor
	}

	/**
	 * The layout only exists after onCreateView; until then the listener is stored, and bindModel
	 * hands it over.
	 */
	public void setEventListener(IQuestionEventListener eventListener) {
		this.eventListener = eventListener;
		if (solutionLayout != null) {
			solutionLayout.setQuestionEventListener(eventListener);
		}
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		getThemePlugin().applyBackground(solutionLayout, R.color.bg_question_panel);
	}

	/**
	 * Needs solutionLayout from onCreateView; the listener is passed even when it is null.
	 */
	public void bindModel() {
		solutionLayout.setiEnvironment(this);
		solutionLayout.setQuestionEventListener(eventListener);
		solutionLayout.setModel(this, mModel, showExpand, mBoxId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("model")) {
			mModel = bundle.getParcelable("model");
			showExpand = bundle.getBoolean("showExpand");
			mBoxId = bundle.getString("boxId");
			// Clearing the arguments sends any recreation to the Bridge restore branch.
			bundle.clear();
		} else {
			Bridge.restoreInstanceState(this, savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.frg_solution, container, false);
		// Throws ClassCastException unless the layout's root view is a SolutionLayout.
		solutionLayout = (SolutionLayout) view;

		bindModel();
		applyTheme();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Bridge.clear(this);
	}

	@Override
	public void onEventMainThread(ThemeMessage message) {
		if (message.type == ThemeMessage.Type.CHANGETHEME) {
			//刷新背景
			applyTheme();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Bridge.saveInstanceState(this, outState);
	}

}
