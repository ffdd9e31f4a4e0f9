/*
 * Lists the mock exams for the exam id passed in the launching intent and lets the user apply for
 * one, open its course, or open its paper. The nested Presenter calls CommonDataLoader
 * asynchronously and reports each outcome through OnRefreshViewEvent. refreshViewEvent turns those
 * outcomes into changes to the loading layout, the adapter and the rule dialog. Row actions come
 * from the adapter through eventListener and go on to the presenter or to other screens. onCreate
 * runs initViews before it creates the presenter and starts the first load, because the callbacks
 * use the adapter and the loading layout. The screen also closes itself when an EventBus message
 * of type ON_SHOW_COURSE_APPLY_DIALOG arrives.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.zaltenex.whiteboard.DisplayUtils;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.adapter.TanThousandSimExamAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.TitleBar;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.offlinecourse.LoadingLayout;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.TenThousandExamRuleDialog;

import de.greenrobot.event.EventBus;

/**
 * Description: 万人模考列表
 */
public class TenThousandSimExamActivity extends BaseActivity {
	/**
	 * Static, so all instances share one value; onCreate resets it to 0 each time this screen is
	 * created.
	 */
	public static long lastExamId = 0;
	public static boolean isLoaded = false;
	private TitleBar titleBar;
	private LoadingLayout loadingLayout;
	private TanThousandSimExamAdapter adapter;
	private Presenter presenter;
	/**
	 * Read from the "examId" intent extra, or 0 when it is absent, and reused by the reload
	 * listener so that a retry asks for the same exams.
	 */
	private long examId;
	/**
	 * Stays null until a load returns a non-empty list, so the title bar's right button does
	 * nothing before then; each later refresh replaces it with a dialog built from the new model.
	 */
	TenThousandExamRuleDialog ruleDialog;

	private TanThousandSimExamAdapter.EventListener eventListener = new TanThousandSimExamAdapter.EventListener() {

		@Override
		public void onApplyMockExam(long examId, TenThousandExamModel.MockExam mockExam) {
			// The activity is passed both as Context and as IEnvironment. Success comes back
			// through refreshViewEvent.onApplySuccess, while the presenter itself shows a toast on
			// failure.
			presenter.applyMockExam(TenThousandSimExamActivity.this, TenThousandSimExamActivity.this,
					examId, mockExam);
		}

		@Override
		public void onEnterCourseDetail(TenThousandExamModel.MockExam mockExam, int position) {
			GoodsDetailActivity.start(TenThousandSimExamActivity.this,
					(int) mockExam.course_id, "万人模考", "万人模考列表");
		}

		@Override
		public void onEnterExamPaper(TenThousandExamModel.MockExam mockExam) {
			enterExamPaper(mockExam);
		}
	};

	/**
	 * Turns presenter outcomes into loadingLayout changes: state 1 while loading, 2 on error, 3
	 * when empty (after the empty icon and text are set), and hidden once data arrives.
	 */
	private Presenter.OnRefreshViewEvent refreshViewEvent = new Presenter.OnRefreshViewEvent() {

		@Override
		public void showLoadingDialog() {
			loadingLayout.setState(1);
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void dismissLoadingDialog() {
			loadingLayout.setVisibility(View.GONE);
		}

		@Override
		public void onError() {
			loadingLayout.setState(2);
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onNoData() {
			loadingLayout.setEmptyIconAndText(R.mipmap.icon_empty_course, R.string.no_mock_exam);
			loadingLayout.setState(3);
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onRefreshListData(TenThousandExamModel tenThousandExamModel) {
			// The whole model is swapped in and every row is redrawn; the rule dialog is rebuilt
			// from the same model so that it matches the list.
			adapter.setModel(tenThousandExamModel);
			adapter.notifyDataSetChanged();
			ruleDialog = new TenThousandExamRuleDialog(TenThousandSimExamActivity.this,
					tenThousandExamModel);
		}

		@Override
		public void onApplySuccess(TenThousandExamModel.MockExam mockExam) {
			ToastUtils.showShort(TenThousandSimExamActivity.this, "成功报名");
			// Updates the row in memory instead of reloading: apply_status on the MockExam object
			// handed back by the adapter callback is set to 1, and the redraw shows it.
			mockExam.apply_status = 1;
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onApplyFailed() {
		}
	};

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
			@Override
			public void onRightClick(View v, TitleBar titleBar) {
				if (ruleDialog != null) {
					ruleDialog.showDialog();
				}
			}
		});

		loadingLayout = findViewById(R.id.loading_layout);

		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		adapter = new TanThousandSimExamAdapter(this);
		adapter.setEventListener(eventListener);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		// Rows whose view type is 2 get a 15dp bottom gap, converted to pixels by
		// DisplayUtils.dip2px, and also a 15dp top gap when such a row is at adapter position 1.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int position = parent.getChildAdapterPosition(view);
				int viewType = adapter.getItemViewType(position);
				if (viewType == 2) {
					outRect.bottom = DisplayUtils.dip2px(TenThousandSimExamActivity.this, 15f);
					if (parent.getChildAdapterPosition(view) == 1) {
						outRect.top = DisplayUtils.dip2px(TenThousandSimExamActivity.this, 15f);
					}
				}

			}
		});

		loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
			@Override
			public void onReLoad(LoadingLayout loadingLayout) {
				presenter.loadMockExams(TenThousandSimExamActivity.this,
						TenThousandSimExamActivity.this, examId);
			}
		});

	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ten_thousand_sim_exam);
		lastExamId = 0;

		examId = getIntent().getLongExtra("examId", 0);

		initViews();

		EventBus.getDefault().register(this);

		presenter = new Presenter();
		presenter.setRefreshListener(refreshViewEvent);
		// setRefreshListener must come first: the presenter null-checks the listener and would
		// otherwise load without updating any view.
		presenter.loadMockExams(this, this, examId);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this method on the main thread because of its name; it ignores message types
	 * other than ON_SHOW_COURSE_APPLY_DIALOG.
	 */
	public void onEventMainThread(CommonMessage event) {
		if (event.type == CommonMessage.Type.ON_SHOW_COURSE_APPLY_DIALOG) {
			finish();
		}
	}

	public static Intent createIntent(Context context, long examId) {
		Intent intent = new Intent(context, TenThousandSimExamActivity.class);
		intent.putExtra("examId", examId);
		return intent;
	}

	private void enterExamPaper(TenThousandExamModel.MockExam mockExam) {
		// Chooses between resuming and starting. The paper id stored under 10901L and the parsed
		// category id ("4" gives 4) is compared with this exam's paper_id. A match reopens the
		// paper with its saved record; otherwise the brief page for the paper is shown.
		long paperId = EduPrefStore.getExercisePaperId(this, 10901L, Integer.parseInt(getCategoryId()));
		if (paperId == mockExam.paper_id) {
			PaperExerciseRecord paperExerciseRecord = EduPrefStore.getPaperExerciseRecord(this, 10901L, Integer.parseInt(getCategoryId()));
			// With getCategoryId returning "4", the equals("7") test gives false. A subclass that
			// overrides getCategoryId changes both the stored-record lookup and this flag.
			ActUtils.toPaperAct(TenThousandSimExamActivity.this, false, mockExam.paper_id, Integer.parseInt("4"), -1, paperExerciseRecord.exerciseMode, getCategoryId().equals("7") ? true : false, paperExerciseRecord);
		} else {
			ActUtils.toPaperBriefAct(TenThousandSimExamActivity.this, false, String.valueOf(mockExam.paper_id),
					String.valueOf(10901L), "模拟考试", true, mockExam);

		}

	}

	/**
	 * Protected so that a subclass can supply another category. The value must be a decimal
	 * integer string, because enterExamPaper passes it to Integer.parseInt, which throws
	 * NumberFormatException otherwise.
	 */
	protected String getCategoryId() {
		return "4";
	}

	/**
	 * Static nested, so it holds no implicit reference to the activity. It reaches the screen only
	 * through the listener given to setRefreshListener, and it checks that listener for null
	 * before each call.
	 */
	private static class Presenter {
		private OnRefreshViewEvent refreshListener;

		public Presenter() {

		}

		public void setRefreshListener(OnRefreshViewEvent refreshListener) {
			this.refreshListener = refreshListener;
		}

		/**
		 * ownkejianId carries the exam id. The loading state is shown before the request. When
		 * data comes back the loader is hidden first; a model with a non-empty mock_subject_list
		 * then refreshes the list, and a null or empty list shows the empty state.
		 */
		public void loadMockExams(Context context, IEnvironment environment, long ownkejianId) {
			if (refreshListener != null) {
				refreshListener.showLoadingDialog();
			}
			CommonDataLoader.getInstance().loadMockExams(
					context, environment, new IBaseLoadHandler() {
						@Override
						public void onDataBack(Object data) {
							if (refreshListener != null) {
								refreshListener.dismissLoadingDialog();
							}
							if (data != null) {
								if (data != null) {
									TenThousandExamModel tenThousandExamModel = (TenThousandExamModel) data;
									if (tenThousandExamModel.mock_subject_list != null &&
											tenThousandExamModel.mock_subject_list.size() > 0) {
										if (refreshListener != null) {
											refreshListener.onRefreshListData(tenThousandExamModel);
										}
									} else {
										if (refreshListener != null) {
											refreshListener.onNoData();
										}
									}
								} else {
									if (refreshListener != null) {
										refreshListener.onNoData();
									}
								}
							}
						}

						@Override
						public void onDataFail(DataFailType failType) {
							LogUtils.e(this, "mock exam apply failed: " + failType.toString());
							// DATA_EMPTY is treated as an empty list rather than an error, so only
							// other failures lead to the reloadable error state.
							if (failType == DataFailType.DATA_EMPTY) {
								if (refreshListener != null) {
									refreshListener.onNoData();
								}
							} else {
								if (refreshListener != null) {
									refreshListener.onError();
								}
							}
						}
					}, UserHelper.getUserPassport(context), ownkejianId);
		}

		/**
		 * Submits the mock exam's ids and categories together with the fixed values -1.0F and 1.
		 * Both callbacks dismiss the progress dialog first. On success the same MockExam is
		 * reported back so that its row can be marked as applied.
		 */
		public void applyMockExam(Context context, IEnvironment environment,
		                          long examId, TenThousandExamModel.MockExam mockExam) {
			ProgressDialogUtil.showProgressDialog(context);// 显示进度Loading
			CommonDataLoader.getInstance().applyMockExam(context, environment, new IBaseLoadHandler() {
				@Override
				public void onDataBack(Object data) {
					ProgressDialogUtil.dismissProgressDialog();
					if (refreshListener != null) {
						refreshListener.onApplySuccess(mockExam);
					}
				}

				@Override
				public void onDataFail(DataFailType failType) {
					ProgressDialogUtil.dismissProgressDialog();
					LogUtils.e(this, failType.toString());
					ToastUtils.showShort(context, "报名失败，请重新报名");
				}
			}, UserHelper.getUserPassport(context), mockExam.mock_exam_id, mockExam.second_category,
					mockExam.category_id, mockExam.id, -1.0F, 1);
		}

		public interface OnRefreshViewEvent {
			void showLoadingDialog();

			void dismissLoadingDialog();

			void onError();

			void onNoData();

			void onRefreshListData(TenThousandExamModel tenThousandExamModel);

			void onApplySuccess(TenThousandExamModel.MockExam mockExam);

			void onApplyFailed();
		}
	}
}
