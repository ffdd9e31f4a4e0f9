/*
 * Shows the user's live courses as a grouped list with every group expanded, plus an empty state
 * and an error page that retries on tap. onCreateView binds the views, creates a
 * LiveCoursePresenter and hands it refreshViewListener. The onLoadData hook then asks the
 * presenter to fetch. The presenter requests course lists through CommonDataLoader with the user
 * passport and flattens them into parallel category and course lists. It reports back through the
 * listener, which builds the adapter or switches to the empty or error view. Tapping a course
 * opens its detail screen through childBtnClickListener.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.DownloadEduappActivity;
import com.lorlanex.android.tiku.activity.MyOnlineCourseDetailActivity;
import com.lorlanex.android.tiku.adapter.OnlineCourseAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.OnlineCoureList;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOnlineCourseFragment extends AppBaseFragment {

	/**
	 * Created in onCreateView, so loadData must not run before then or presenter is null.
	 */
	LiveCoursePresenter presenter;

	public static MyOnlineCourseFragment newInstance() {
		MyOnlineCourseFragment fragment = new MyOnlineCourseFragment();
		return fragment;
	}

	@BindView(R.id.expandListview)
	ExpandableListView expandListview;

	@BindView(R.id.error_page)
	CryErrorPage mErrorPage;

	@BindView(R.id.text_tips)
	TextView text_tips;

	@BindView(R.id.empty_view)
	View empty_view;

	@BindView(R.id.go_to_home)
	TextView go_to_home;

	@BindView(R.id.text_empty_tips)
	TextView text_empty_tips;

	OnlineCourseAdapter adapter;

	@Override
	public int getLoadViewId() {
		return R.id.view_loading;
	}

	@Override
	protected void onLoadData() {
		loadData();
	}

	private void loadData() {
		presenter.loadData(this);
	}

	/**
	 * Hides loading and shows the no-network error page; the isShown check keeps a page that is
	 * already visible from being set and shown again.
	 */
	public void showError() {
		dismissLoading();
		if (!mErrorPage.isShown()) {
			mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_my_record_course, container, false);
		ButterKnife.bind(this, view);

		// Tapping the error page hides it and reloads, which brings the loading view back through
		// the presenter.
		mErrorPage.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				mErrorPage.show(false);
				loadData();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// The presenter is built after the views are bound because its callbacks touch them.
		presenter = new LiveCoursePresenter(getContext());
		presenter.setRefreshListener(refreshViewListener);

		text_tips.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				DownloadEduappActivity.startDownloadEduapp(getActivity(), "直播课详情");
				MobclickAgent.onEvent(getContext(), "Tiku_wodekecheng_zhibokexiangqing");
				HiidoUtil.onEvent(getContext(), "Tiku_wodekecheng_zhibokexiangqing");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		go_to_home.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				ActUtils.startHomeAct(getActivity(), 0);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// The layout is shared with the paper list, so each screen sets its own empty-state text
		// here.
		text_empty_tips.setText("暂无直播课，前去选课吧");
		return view;
	}

	/**
	 * Receives the presenter's results from loader callbacks and drives the bound views directly.
	 */
	private LiveCoursePresenter.OnRefreshViewEvent refreshViewListener = new LiveCoursePresenter.OnRefreshViewEvent() {
		@Override
		public void showLoadingDialog() {
			showLoading();
		}

		@Override
		public void onRefreshListData(List<OnlineCoureList.CategoryBean> categories, List<List<OnlineCoureList.CategoryBean.OnlineCourseBean>> onlineCourseList) {
			// A new adapter is built on each successful load, so childBtnClickListener always
			// reads positions from the list currently shown.
			adapter = new OnlineCourseAdapter(getActivity());
			adapter.setChildBtnClickListener(childBtnClickListener);
			adapter.updateData(categories, onlineCourseList);
			expandListview.setAdapter(adapter);
			expandListview.setGroupIndicator(null);
			// Every group is expanded after setAdapter; with 3 categories, groups 0, 1 and 2 are
			// opened.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				expandListview.expandGroup(i);//初始化时，将ExpandableListView以展开的方式呈现
			}
		}

		@Override
		public void dismissLoadingDialog() {
			dismissLoading();
		}

		// Hides the error page so that only the empty view is visible.
		@Override
		public void onNoData() {
			dismissLoading();
			mErrorPage.show(false);
			empty_view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError() {
			showError();
		}
	};
	private OnlineCourseAdapter.OnChildBtnClickListener childBtnClickListener = new OnlineCourseAdapter.OnChildBtnClickListener() {
		@Override
		public void onChildClick(View view, int groupPosition, int childPosition) {
			// Group and child positions index the same parallel lists that were passed to
			// updateData.
			OnlineCoureList.CategoryBean.OnlineCourseBean onlineCourse = adapter.getChild(groupPosition, childPosition);
			MyOnlineCourseDetailActivity.start(getActivity(), onlineCourse);
		}
	};

	@Override
	protected String getPageName() {
		return "直播列表页";
	}

	/**
	 * Holds the fetch-and-group logic; categories and courseLists are parallel, with index i of
	 * courseLists holding the courses of categories[i].
	 */
	public static class LiveCoursePresenter {

		public interface OnRefreshViewEvent {

			void showLoadingDialog();

			void onRefreshListData(List<OnlineCoureList.CategoryBean> categories, List<List<OnlineCoureList.CategoryBean.OnlineCourseBean>> onlineCourseList);

			void dismissLoadingDialog();

			void onNoData();

			void onError();
		}

		/**
		 * Both lists are cleared at the start of every loadData, so results never pile up across
		 * reloads.
		 */
		private List<OnlineCoureList.CategoryBean> categories = new ArrayList<>();
		private List<List<OnlineCoureList.CategoryBean.OnlineCourseBean>> courseLists = new ArrayList<>();

		private Context context;

		private OnRefreshViewEvent listener;

		public LiveCoursePresenter(Context context) {
			this.context = context;
		}

		public void setRefreshListener(OnRefreshViewEvent listener) {
			this.listener = listener;
		}

		/**
		 * Shows loading, clears the old results, then requests online course lists for the given
		 * environment and the current user's passport.
		 */
		public void loadData(IEnvironment environment) {
			if (listener != null) {
				listener.showLoadingDialog();
			}
			categories.clear();
			courseLists.clear();

			CommonDataLoader.getInstance().getOnlineCourseList(context, environment, new IBaseLoadHandler() {
				@Override
				public void onDataBack(Object object) {
					// Only a non-empty list reaches processListData; a null or empty result makes
					// no listener call.
					if (object == null) return;
					if (object != null) {
						List<OnlineCoureList> onlineCourseList = (List<OnlineCoureList>) object;
						if (onlineCourseList != null && onlineCourseList.size() > 0) {
							processListData(onlineCourseList);
						}
					} else {
						if (listener != null) {
							listener.onNoData();
						}
					}
				}

				@Override
				public void onDataFail(DataFailType failType) {
					// DATA_EMPTY maps to the empty state; every other failure type shows the error
					// page.
					LogUtils.e(this, failType.toString());
					if (failType == DataFailType.DATA_EMPTY) {
						if (listener != null) {
							listener.onNoData();
						}
					} else {
						if (listener != null) {
							listener.onError();
						}
					}
				}
			}, UserHelper.getUserPassport(context));
		}

		/**
		 * Flattens the nested response: each top-level entry holds categories, each category holds
		 * courses, and only categories with at least one course are kept. For example, entries
		 * [A(2 courses), B(0)] and [C(1)] give categories [A, C] and courseLists [[2 courses], [1
		 * course]].
		 */
		private void processListData(List<OnlineCoureList> onlineCourseList) {
			for (int i = 0; i < onlineCourseList.size(); i++) {
				OnlineCoureList onlineCoureList = onlineCourseList.get(i);
				if (onlineCoureList.list != null) {
					for (int j = 0; j < onlineCoureList.list.size(); j++) {
						OnlineCoureList.CategoryBean categoryBean = onlineCoureList.list.get(j);
						List<OnlineCoureList.CategoryBean.OnlineCourseBean> courseBeans = categoryBean.list;
						if (courseBeans != null && courseBeans.size() > 0) {
							categories.add(categoryBean);
							courseLists.add(categoryBean.list);
						}
					}
				}
			}
			// Loading is dismissed in both outcomes before the listener hears the result.
			if (courseLists.size() == 0) {
				if (this.listener != null) {
					listener.dismissLoadingDialog();
					listener.onNoData();
				}
			} else {
				if (this.listener != null) {
					listener.dismissLoadingDialog();
					listener.onRefreshListData(categories, courseLists);
				}
			}
		}
	}
}
