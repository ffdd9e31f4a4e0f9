/*
 * Plays one trial lesson in a 16:9 video area at the top of a full-screen window. onCreate reads
 * the course and lesson ids from the intent, builds a CourseDetailMediaController inside the
 * container and attaches the player listeners. It then fetches the lesson detail through the
 * server API with RxJava. A returned lesson is wrapped in a one-item record list and handed to the
 * controller. A failure hides the container and shows failedView, and a click on failedView
 * retries the same lesson.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import base.IVideoPlayer;

import com.android.tiku.chengrengaokao.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.db.entity.DBLesson;
import com.edu24.data.models.CourseRecordDetailBean;
import com.edu24.data.models.LessonDetailModel;
import com.edu24.data.server.IServerApi;
import com.edu24lib.phone.Network;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.NetworkUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.playercontroller.CommonVideoController;
import com.lorlanex.android.playercontroller.CourseDetailMediaController;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import io.vov.vitamio.widget.VideoGuideWindow;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 试听页
 */
public class TrialListenActivity extends BaseActivity {
	/**
	 * Filled from the "cid" and "lid" intent extras, with 0 when they are absent; lessonId is
	 * reused for every retry.
	 */
	private int courseId;
	private int lessonId;
	private String lessonName;
	private String videoUrl;
	private int lessonPosition;
	/**
	 * Set by adjustVideoSize from the screen width.
	 */
	private int screenWidth;
	private int videoHeight;

	FrameLayout container;
	CourseDetailMediaController mediaController;
	private LoadingDataStatusView failedView;

	/**
	 * Only back, which closes the screen, and homework, which logs a stat event, do anything; the
	 * other controller callbacks are ignored.
	 */
	private CourseDetailMediaController.OnCourseMediaControlClickListener mediaControlListener =
			new CourseDetailMediaController.OnCourseMediaControlClickListener() {
				@Override
				public void onVideoOrTextClick(View v, boolean isPlay) {

				}

				@Override
				public void onDefinitionChanged(int position) {

				}

				@Override
				public void onSetLockEnable(boolean isLock) {

				}

				@Override
				public void onNextPlayLessonClick(int nextLessonId) {

				}

				@Override
				public void onUploadByIntervalHandler() {

				}

				@Override
				public void onBackClick() {
					finish();
				}

				@Override
				public void onStartDragSeekBar() {

				}

				@Override
				public void onEnterHomeworkClick() {
					StatAgent.onEvent(getApplicationContext(), "RecordedCourse_clickHomework");
				}

				@Override
				public void onNextClick() {

				}

				@Override
				public void onFullScreenClick() {

				}


				@Override
				public void onVideosItemListClick(int position) {

				}


			};

	/**
	 * Keeps the controller's play/pause status in step with the player's start and pause events.
	 */
	private IVideoPlayer.OnPlayStateChangeListener playStateListener = new IVideoPlayer.OnPlayStateChangeListener() {

		@Override
		public void onStartEvent() {
			mediaController.setPlayStatus(true);
			mediaController.B();
		}

		@Override
		public void onPauseEvent() {
			mediaController.setPlayStatus(false);
		}

		@Override
		public void onOpenVideo() {

		}

		@Override
		public void onFirstPlay() {
			if (mediaController != null) {
				mediaController.e();
				mediaController.s();
				mediaController.setPlayStatus(true);
			}
		}

		@Override
		public void onMediaPause() {

		}

		@Override
		public void onMediaPlay() {

		}

		@Override
		public void onStop() {

		}

	};

	/**
	 * Compares where playback stopped with the duration minus five seconds. For a 600000 ms video,
	 * completion at 590000 ms is below 595000 and takes the first branch; completion at 597000 ms
	 * takes the second.
	 */
	private IVideoPlayer.OnCompletionListener completionListener =
			new IVideoPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(IVideoPlayer iVideoPlayer) {
					if (iVideoPlayer != null && iVideoPlayer.getCurrentPosition() < iVideoPlayer.getDuration() - 5 * 1000) {
						if (mediaController != null) {
							mediaController.L();
						}
					} else {
						if (mediaController != null) {
							mediaController.F();
							mediaController.M();
						}
					}

				}
			};


	/**
	 * Logs and toasts the same what/extra pair, and calls the controller before returning false.
	 */
	private IVideoPlayer.OnErrorListener errorListener = new IVideoPlayer.OnErrorListener() {

		@Override
		public boolean onError(IVideoPlayer iVideoPlayer, int what, int extra) {
			YLog.error(this, "player onError: " + what + "/" + extra);
			if (null != mediaController) {
				mediaController.H();
				mediaController.L();
			}
			ToastUtil.showMessage(getApplicationContext(), "播放器出错(" + what + "/" + extra + ")");
			return false;
		}
	};

	/**
	 * A missing intent finishes the activity; otherwise the url, ids and name are read, with 0 for
	 * absent ids.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		videoUrl = intent.getStringExtra("url");
		courseId = intent.getIntExtra("cid", 0);
		lessonId = intent.getIntExtra("lid", 0);
		lessonName = intent.getStringExtra("name");

		intent.getLongExtra("position", 0);
	}

	/**
	 * Reloads only when NetworkUtils.b returns true, and puts failedView into its loading look
	 * first; otherwise it shows the no-network toast and keeps the error.
	 */
	private void setRetryClickListener() {
		failedView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				if (NetworkUtils.b(getApplicationContext())) {
					failedView.showLoading();
					loadLessonDetail(lessonId);
				} else {
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.network_not_available));
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}

	private void initViews() {
		container = findViewById(R.id.fl_container);
		failedView = findViewById(R.id.loading_data_failed_view);

		mediaController = new CourseDetailMediaController(this);
		mediaController.C();
		mediaController.A();
		mediaController.B();
		container.addView(mediaController);
		adjustVideoSize();
	}

	/**
	 * When Network.c returns false, no request is made and the failed view appears at once.
	 */
	private void loadContent() {
		if (Network.c(this)) {
			loadLessonDetail(lessonId);
		} else {
			showLoadFailed();
		}
	}

	/**
	 * After a one-second delay the network check is repeated. The preference flag is set only when
	 * the guide is actually shown, so a start without network tries again next time.
	 */
	private void showGuideWindow() {
		if (!PrefStore.getInstance().isVideoGuideShown()) {
			container.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Network.c(TrialListenActivity.this)) {
						new VideoGuideWindow(TrialListenActivity.this).a(container);
						PrefStore.getInstance().setVideoGuideShown();
					}
				}
			}, 1000);

		}
	}

	private void showLoadFailed() {
		container.setVisibility(View.INVISIBLE);
		failedView.setVisibility(View.VISIBLE);
		failedView.showError();
	}

	private void showContent() {
		container.setVisibility(View.VISIBLE);
		failedView.setVisibility(View.GONE);
		failedView.hide();
	}

	/**
	 * retry(1) resubscribes once after an error, so the request runs at most twice before onError
	 * shows the failed view. The work runs on the io scheduler and results are delivered on the
	 * main thread, where views may be changed. The subscription is kept in compositeSubscription.
	 * A null model also counts as a failure.
	 */
	private void loadLessonDetail(int lessonId) {
		IServerApi api = DataApiFactory.getInstance().getServerApi();
		String auth = UserHelper.getAuthorization();

		compositeSubscription.add(api.getLessonDetailModel(auth, lessonId, UserHelper.getUserId().intValue(), 0)
				.retry(1)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<LessonDetailModel>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						YLog.error(this, e);
						showLoadFailed();
					}

					@Override
					public void onNext(LessonDetailModel lessonDetailModel) {
						if (lessonDetailModel != null) {
							showContent();
							playLesson(lessonDetailModel.a);
						} else {
							showLoadFailed();
						}
					}
				}));
	}

	/**
	 * Height follows width at 16:9 with integer division: a screen 1080 px wide gives 1080 * 9 /
	 * 16 = 607. The listeners are attached here, after initViews has created the controller.
	 */
	protected void adjustVideoSize() {
		screenWidth = DisplayUtils.getScreenWidth(this);
		videoHeight = screenWidth * 9 / 16;
		setViewSize(container, ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
		if (null != mediaController) {
			mediaController.getCommonVideoView().setOnPlayStateChangeListener(playStateListener);
			mediaController.setOnCourseMediaControlClickListener(mediaControlListener);
			mediaController.getCommonVideoView().setOnErrorListener(errorListener);
			mediaController.getCommonVideoView().setOnCompletionListener(completionListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trial_listen);
		// Without a notch, on API 21+ the layout extends under a transparent status bar. With a
		// notch, on API 23+ the bar stays visible and black. FLAG_FULLSCREEN is then set in both
		// cases.
		if (!DisplayUtils.hasNotch(this)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				View decorView = getWindow().getDecorView(); // get the decorview
				decorView.setSystemUiVisibility(
						decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				getWindow().setStatusBarColor(Color.BLACK);
			}
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// readIntent must run before loadContent so that lessonId is set, and initViews before
		// setRetryClickListener and loadContent, because they use failedView and container.
		readIntent();
		initViews();
		setRetryClickListener();

		showGuideWindow();
		loadContent();
	}

	/**
	 * The layout params are cast to RelativeLayout.LayoutParams, so the view must sit in a
	 * RelativeLayout, or a ClassCastException is thrown.
	 */
	protected void setViewSize(View containerView, int width, int height) {
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
		mLayoutParams.height = height;
		mLayoutParams.width = width;
		containerView.setLayoutParams(mLayoutParams);
	}

	/**
	 * Does nothing when the controller or the lesson is null. Otherwise the same bean is both the
	 * only entry in the controller's record list and the one passed to mediaController.a.
	 */
	private void playLesson(DBLesson dbLesson) {
		if (mediaController != null && dbLesson != null) {

			ArrayList<CourseRecordDetailBean> courseRecordBeans = new ArrayList<>();
			CourseRecordDetailBean courseRecordDetailBean = CourseRecordDetailBean.a(dbLesson, lessonPosition, courseId, "");
			courseRecordBeans.add(courseRecordDetailBean);
			mediaController.setCourseRecordBeansList(courseRecordBeans);
			mediaController.a(courseRecordDetailBean, true);
			mediaController.setPlayVideoPath(true);
		}
	}
}
