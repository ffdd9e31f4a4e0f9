/*
 * Shows the user's exam papers grouped by category as an expanded list. A tapped paper either
 * resumes saved progress or opens its brief screen. PaperExamPresenter loads in two steps: it
 * fetches the paper list with the user passport and keeps it in papers, then fetches categories
 * and matches those at level 3 to papers by category id. Results come back through
 * refreshViewListener, which builds the adapter or shows the empty or error view. getDetailTitle
 * and getExamType are protected hooks that feed the values passed to the paper screens.
 */
package com.lorlanex.android.tiku.frg;

import android.app.Activity;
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
import com.lorlanex.android.tiku.adapter.PaperExamAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyPaperExamFragment extends AppBaseFragment {

	/**
	 * Set in onCreateView; calling loadData before then would hit a null presenter.
	 */
	PaperExamPresenter presenter;

	public static MyPaperExamFragment newInstance() {
		MyPaperExamFragment fragment = new MyPaperExamFragment();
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

	PaperExamAdapter adapter;

	@Override
	protected void onLoadData() {
		loadData();
	}

	private void loadData() {
		presenter.loadData(this);
	}

	/**
	 * The isShown check avoids setting and showing an error page that is already visible.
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

		// Tapping the error page hides it and restarts both loading steps.
		mErrorPage.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				mErrorPage.show(false);
				loadData();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		presenter = new PaperExamPresenter(getContext());
		presenter.setRefreshListener(refreshViewListener);

		text_tips.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				DownloadEduappActivity.startDownloadEduapp(getActivity(), "试卷详情");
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
		// Empty-state text for this screen; the layout is shared with the live course list.
		text_empty_tips.setText("暂无试卷，前去选课吧");
		return view;
	}

	private PaperExamPresenter.OnRefreshViewEvent refreshViewListener = new PaperExamPresenter.OnRefreshViewEvent() {
		@Override
		public void showLoadingDialog() {
			showLoading();
		}

		@Override
		public void onRefreshListData(List<Categories> categories, List<List<PaperInfo>> paperLists) {
			// The callback can arrive after the activity is gone, so a missing or finishing
			// activity skips building the adapter.
			Activity activity = getActivity();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			adapter = new PaperExamAdapter(getActivity());
			adapter.setChildBtnClickListener(childBtnClickListener);
			adapter.updateData(categories, paperLists);
			expandListview.setAdapter(adapter);
			expandListview.setGroupIndicator(null);
			// Every group is expanded; with 2 categories, groups 0 and 1 are opened.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				expandListview.expandGroup(i);//初始化时，将ExpandableListView以展开的方式呈现
			}
		}

		@Override
		public void dismissLoadingDialog() {
			dismissLoading();
		}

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
	private PaperExamAdapter.OnChildBtnClickListener childBtnClickListener = new PaperExamAdapter.OnChildBtnClickListener() {
		@Override
		public void onChildClick(View view, int groupPosition, int childPosition) {
			// The group supplies the category id used to look up saved progress, and the child is
			// the tapped paper.
			Categories categories = adapter.getGroup(groupPosition);
			PaperInfo paperInfo = adapter.getChild(groupPosition, childPosition);
			openPaper(categories.getId(), paperInfo);
			MobclickAgent.onEvent(getContext(), "Tiku_wodekecheng_kaishizuoti");
			HiidoUtil.onEvent(getContext(), "Tiku_wodekecheng_kaishizuoti");
		}
	};

	@Override
	public int getLoadViewId() {
		return R.id.view_loading;
	}

	/**
	 * Compares the paper id stored for this category and paper type with the tapped paper. A match
	 * resumes with the saved exercise record and its mode; anything else opens the brief screen
	 * titled by getDetailTitle. For example, a stored id of 105 with paperInfo.id "105" resumes,
	 * while "106" opens the brief.
	 */
	private void openPaper(long categoryId, PaperInfo paperInfo) {
		long sch_id = EduPrefStore.getExercisePaperId(getActivity(), categoryId, paperInfo.type);
		// paperInfo.id is a string, so it is converted before being compared with the stored long.
		if (sch_id == Long.valueOf(paperInfo.id)) { //继续做题
			PaperExerciseRecord record = EduPrefStore.getPaperExerciseRecord(getActivity(), Long.valueOf(categoryId), paperInfo.type);
			// The boolean is true only when getExamType returns "7"; this class returns "3", so it
			// is false here unless a subclass overrides it.
			ActUtils.toPaperAct(getActivity(), false, Long.parseLong(paperInfo.id), paperInfo.type, paperInfo.sch_id, record.exerciseMode, getExamType().equals("7") ? true : false, record);
		} else {
			ActUtils.toPaperBriefAct(getActivity(), false, paperInfo, getExamType().equals("7") ? true : false, getDetailTitle());
		}
	}

	@Override
	protected String getPageName() {
		return "试卷列表页";
	}

	protected String getDetailTitle() {
		return "试卷详情";
	}

	protected String getExamType() {
		return "3";
	}

	/**
	 * Holds the two-step load; categories and paperLists are parallel, with index i of paperLists
	 * holding the papers under categories[i].
	 */
	public static class PaperExamPresenter {

		public interface OnRefreshViewEvent {

			void showLoadingDialog();

			void onRefreshListData(List<Categories> categories, List<List<PaperInfo>> paperLists);

			void dismissLoadingDialog();

			void onNoData();

			void onError();
		}

		private List<Categories> categories = new ArrayList<>();
		private List<List<PaperInfo>> paperLists = new ArrayList<>();
		/**
		 * Papers from the first step are kept here until processCategories groups them.
		 */
		private List<PaperInfo> papers = new ArrayList<>();

		private Context context;

		private OnRefreshViewEvent listener;

		public PaperExamPresenter(Context context) {
			this.context = context;
		}

		/**
		 * Second step: fetches all categories and keeps only those at level 3 for grouping. An
		 * empty category list shows the empty state, and any failure shows the error page.
		 */
		private void loadCategories(IEnvironment environment) {
			CourseDataLoader.getInstance().loadCategories(context, environment, new IBaseLoadHandler() {
				@Override
				public void onDataBack(Object object) {
					List<Categories> categories = (List<Categories>) object;
					if (categories.size() > 0) {
						List<Categories> courseCategories = new ArrayList<>();
						for (Categories categories2 : categories) {
							if (categories2.getLevel() == 3) {
								courseCategories.add(categories2);
							}
						}
						if (courseCategories.size() > 0) {
							processCategories(courseCategories);
						}
					} else {
						if (listener != null) {
							listener.dismissLoadingDialog();
							listener.onNoData();
						}
					}
				}

				@Override
				public void onDataFail(DataFailType failType) {
					if (listener != null)
						listener.onError();
				}
			}, "");
		}

		public void setRefreshListener(OnRefreshViewEvent listener) {
			this.listener = listener;
		}

		/**
		 * First step: shows loading, clears all three lists, then fetches papers for the user's
		 * passport; only a non-empty result moves on to loadCategories.
		 */
		public void loadData(IEnvironment environment) {
			if (listener != null) {
				listener.showLoadingDialog();
			}
			categories.clear();
			paperLists.clear();
			papers.clear();

			CommonDataLoader.getInstance().getPaperList(context, environment, new IBaseLoadHandler() {
				@Override
				public void onDataBack(Object object) {
					if (object == null) return;
					if (object != null) {
						List<PaperInfo> paperInfos = (List<PaperInfo>) object;
						if (paperInfos != null && paperInfos.size() > 0) {
							papers.addAll(paperInfos);
							loadCategories(environment);
						}
					} else {
						if (listener != null) {
							listener.onNoData();
						}
					}
				}

				@Override
				public void onDataFail(DataFailType failType) {
					LogUtils.e(this, failType.toString());
					// DATA_EMPTY means there are no papers, so the empty state shows; other
					// failures show the error page.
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
		 * For each category, scans every paper and collects those whose category_id equals the
		 * category id, keeping only categories that have papers. For example, papers in categories
		 * 10, 10 and 12 against categories [10, 11, 12] give categories [10, 12] and paperLists
		 * [[2 papers], [1 paper]]. Work grows with categories times papers.
		 */
		private void processCategories(List<Categories> l) {
			List<PaperInfo> papers = this.papers;
			if (l != null && l.size() > 0) {
				paperLists.clear();
				for (Categories categories : l) {
					List<PaperInfo> paperInfos = new ArrayList<>();
					for (int i = 0; i < papers.size(); i++) {
						PaperInfo paperInfo = papers.get(i);
						// getId is cast to long so it can be compared with the paper's
						// category_id.
						if ((long) categories.getId() == paperInfo.category_id) {
							paperInfos.add(paperInfo);
						}
					}
					if (paperInfos.size() > 0) {
						this.categories.add(categories);
						paperLists.add(paperInfos);
					}
				}

				// Loading is dismissed in both outcomes before the listener hears the result.
				if (paperLists.size() == 0) {
					if (this.listener != null) {
						listener.dismissLoadingDialog();
						listener.onNoData();
					}
				} else {
					if (this.listener != null) {
						listener.dismissLoadingDialog();
						listener.onRefreshListData(categories, paperLists);
					}
				}
			} else {
				if (this.listener != null) {
					listener.dismissLoadingDialog();
					listener.onNoData();
				}
			}
		}
	}
}
