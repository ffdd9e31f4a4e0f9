/*
 * Shows a recorded course: it loads the course's lesson list, presents it in two pager tabs of
 * CourseFolderFragment, and offers either resuming the last-learned lesson or starting the first
 * new lesson. Starting a lesson turns a lesson list into a PlayItem queue for the PlayController
 * inherited from BaseCoursePlayActivity, and the queue index is kept in step with the highlighted
 * row of the visible tab. Watch time is tracked by a TimeKeeper attached to the video view and
 * shared with a bound TimeKeeperService over EventBus. Progress is persisted per user on pause and
 * whenever the queue is replaced. Most handlers read lessonListRes, so they rely on the lesson
 * list having loaded first.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.VideoUploadMessage;
import com.lorlanex.android.tiku.common.ui.ijk.TimeKeeper;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.DBLesson;
import com.lorlanex.android.tiku.model.LastLearnLesson;
import com.lorlanex.android.tiku.model.LessonAllListRes;
import com.lorlanex.android.tiku.service.TimeKeeperService;
import com.lorlanex.android.tiku.storage.TimeKeeperStorage;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 录播课详情
 */
public class CourseDetailActivity extends BaseCoursePlayActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Assigned by the pager adapter when it creates each page, and null until then, which is why
     * callers check them before selecting a lesson.
     */
    private CourseFolderFragment newLessonFragment;
    private CourseFolderFragment oldLessonFragment;
    /**
     * Null until onDataBack succeeds; onClick, findLessonById, playLessonById and
     * hasLastLearnLesson dereference it, so they must only run after a successful load.
     */
    private LessonAllListRes lessonListRes;

    private LoadingLayout loadingLayout;

    private View contentDetailView;
    private TextView courseNameView;
    private TextView arrowTitleView;
    private TextView courseTimeView;
    private View lastStudyRecordView;
    private TextView studyButton;
    private TextView tipsText;
    private View replayView;
    private TabLayout tabLayout;
    private ImageView courseImage;

    /**
     * Millisecond timestamps read from the launch intent. bindViews formats them into the validity
     * text, so they must be read before bindViews runs.
     */
    private long startTime;
    private long endTime;

    private int courseId;
    private String imageUrl;
    private String courseName;

    private int detailId;

    /**
     * Lesson id of the current queue entry point. Zero means no lesson has been chosen, in which
     * case loadTimeKeeperBean skips storage and builds a fresh record.
     */
    private int lessonId;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Watch-time state: the bean is the persisted record for lessonId, the keeper updates it
     * during playback, and the service receives the keeper once bound.
     */
    private TimeKeeperBean timeKeeperBean;
    private TimeKeeper timeKeeper;
    private TimeKeeperService timeKeeperService;
    private ServiceConnection serviceConnection;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.act_offline_course_detail);
    }


    /**
     * In landscape only the player remains, so the detail area is removed and the course name
     * moves into the title bar; portrait restores the detail area and clears the title.
     */
    @Override
    protected void onLandscapeMode() {
        super.onLandscapeMode();
        contentDetailView.setVisibility(View.GONE);
        arrowTitleView.setText(courseName);
    }

    @Override
    protected void onPortraitMode() {
        super.onPortraitMode();
        contentDetailView.setVisibility(View.VISIBLE);
        arrowTitleView.setText("");
    }

    /**
     * Replay restarts the existing queue. The study button resumes the recorded last lesson at its
     * saved watch time when one exists, and otherwise queues the new-lesson list from index 0 at
     * position 0 and shows the first tab.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.replay_view) {
            showPlayerView();
            playController.replay();
        } else if (id == R.id.text_study) {
            if (hasLastLearnLesson()) {
                showPlayerView();
                LastLearnLesson.LastLesson lastLesson = lessonListRes.data.lastLearnLesson.lastLesson;
                playLessonById(lastLesson.lesson_id, lastLesson.getWatchTime());
            } else {
                showPlayerView();
                playLessons(lessonListRes.data.newLessons, 0, 0);
                if (newLessonFragment != null) {
                    newLessonFragment.selectLesson(0);
                }
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Two fixed pages, index 0 for new lessons and 1 for old lessons. getItem builds a fresh
     * fragment and stores it in the matching field, so those fields point at the most recently
     * created fragment.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            List<DBLesson> list = null;
            if (position == 0) {
                newLessonFragment = CourseFolderFragment.newInstance(courseId);
                newLessonFragment.onVisibilityChanged(true);
                newLessonFragment.setEventListener(folderEventListener);
                if (lessonListRes != null) {
                    // When the response has no new lessons, a null list is passed to the fragment.
                    newLessonFragment.setLessons(lessonListRes.hasNewLesson() ? lessonListRes.data.newLessons : list);
                }
                return newLessonFragment;
            } else {
                oldLessonFragment = CourseFolderFragment.newInstance(courseId);
                oldLessonFragment.onVisibilityChanged(false);
                oldLessonFragment.setEventListener(folderEventListener);
                if (oldLessonFragment != null) {
                    oldLessonFragment.setLessons(lessonListRes.hasOldLesson() ? lessonListRes.data.oldLessons : list);
                }
                return oldLessonFragment;
            }
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every page as changed, so pages are
         * rebuilt whenever the adapter's data set is reported changed.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "  最新版  ";
            }
            return "  赠送版  ";
        }
    }

    /**
     * Returns the fragment for the tab on screen, which can be null if the adapter has not created
     * that page yet.
     */
    private CourseFolderFragment getCurrentFragment() {
        if (viewPager.getCurrentItem() == 0) {
            return newLessonFragment;
        } else {
            return oldLessonFragment;
        }
    }

    /**
     * super.onCreate has already bound videoView and mediaController, so they can be hidden here
     * until a lesson is picked. The detailId extra defaults to the field's current value, 0 on a
     * new instance. The loading view stays up until loadLessonList reports back, and its reload
     * action repeats the same request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getIntExtra("courseId", 0);
        imageUrl = getIntent().getStringExtra("imageUrl");
        courseName = getIntent().getStringExtra("courseName");
        getIntent().getIntExtra("goodsId", 0);
        detailId = getIntent().getIntExtra("detailId", detailId);
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        bindViews();
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        courseNameView = findViewById(R.id.course_name);
        courseNameView.setText(TextUtils.isEmpty(courseName) ? "" : courseName);
        videoView.setVisibility(View.GONE);
        mediaController.setVisibility(View.GONE);
        loadingLayout = findViewById(R.id.loading_view);
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onReLoad(LoadingLayout currentLoadingLayout) {
                loadLessonList();
            }
        });
        showLoadingView();
        loadLessonList();
        MobclickAgent.onEvent(this, "Tiku_wodekecheng_lubokexiangqin");
        HiidoUtil.onEvent(this,"Tiku_wodekecheng_lubokexiangqin");
    }


    /**
     * Searches the new lessons first, then the old ones, and returns the first match, so an id
     * present in both lists resolves to the new-lesson entry. Returns null when neither list
     * contains the id.
     */
    private DBLesson findLessonById(int lessonId) {
        for (DBLesson lesson : lessonListRes.data.newLessons) {
            if (lesson.getLesson_id() == lessonId) {
                return lesson;
            }
        }
        for (DBLesson lesson : lessonListRes.data.oldLessons) {
            if (lesson.getLesson_id() == lessonId) {
                return lesson;
            }
        }
        return null;
    }

    /**
     * The adapter is attached only on success, so getItem can read lessonListRes. Each success
     * also creates a TimeKeeper for the current lessonId, which is 0 on the first load and so gets
     * a fresh record, and binds the service. If the recorded last lesson is found, it is
     * highlighted in whichever list holds it and that tab is shown; if the id is missing from both
     * lists, or no last lesson is recorded, the not-studied text is shown.
     */
    private void loadLessonList() {
        CommonDataLoader.getInstance().loadLessonAllList(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                LessonAllListRes.AllListData data = (LessonAllListRes.AllListData) o;
                lessonListRes = new LessonAllListRes();
                lessonListRes.data = data;
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                loadingLayout.setVisibility(View.GONE);
                lastStudyRecordView.setVisibility(View.VISIBLE);
                timeKeeperBean = loadTimeKeeperBean();
                timeKeeper = new TimeKeeper(getApplicationContext(), 2, timeKeeperBean);
                videoView.setTimeKeeper(timeKeeper);
                bindTimeKeeperService();
                if (hasLastLearnLesson()) {
                    tipsText.setText(lessonListRes.data.lastLearnLesson.lastLesson.title);
                    studyButton.setText(getString(R.string.study_continue));
                    DBLesson lesson = findLessonById(lessonListRes.data.lastLearnLesson.lastLesson.lesson_id);
                    if (lesson != null) {
                        for (int i = 0; i < lessonListRes.data.newLessons.size(); i++) {
                            if (lessonListRes.data.newLessons.get(i).getLesson_id() == lesson.getLesson_id()) {
                                if (newLessonFragment != null) {
                                    newLessonFragment.selectLesson(i);
                                }
                                viewPager.setCurrentItem(0);
                                return;
                            }
                        }
                        for (int i = 0; i < lessonListRes.data.oldLessons.size(); i++) {
                            if (lessonListRes.data.oldLessons.get(i).getLesson_id() == lesson.getLesson_id()) {
                                if (oldLessonFragment != null) {
                                    oldLessonFragment.selectLesson(i);
                                }
                                viewPager.setCurrentItem(1);
                                return;
                            }
                        }
                    } else {
                        tipsText.setText(getString(R.string.no_study));
                        studyButton.setText(getString(R.string.start_study));
                    }
                } else {
                    tipsText.setText(getString(R.string.no_study));
                    studyButton.setText(getString(R.string.start_study));
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                // An empty result shows the empty-course view; any other failure shows the error
                // state, whose reload action calls loadLessonList again.
                if (type == DataFailType.DATA_EMPTY) {
                    showEmptyView();
                } else {
                    showErrorView();
                }
            }
        }, UserHelper.getUserPassport(this), courseId);
    }

    /**
     * Tapping a row queues that row's whole list and starts playback at the tapped index from the
     * beginning.
     */
    private CourseFolderFragment.EventListener folderEventListener = new CourseFolderFragment.EventListener() {
        @Override
        public void onItemClick(List<DBLesson> items, int position) {
            showPlayerView();
            playLessons(items, position, 0);
        }
    };

    /**
     * A null or empty list returns before any state changes; otherwise position must index into
     * items. One PlayItem is built per lesson in list order, so queue indices match fragment rows.
     * Progress is saved before lessonId and the bean are replaced, so the save applies to the
     * outgoing lesson. Then the stored record for the new lesson is loaded and the service is told
     * the new id, all before playback starts at currentPosition.
     */
    private void playLessons(List<DBLesson> items,int position,long currentPosition){
        if (items == null || items.size() == 0) {
            return;
        }
        ArrayList<PlayItem> playItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DBLesson item = items.get(i);
            PlayItem playItem = new PlayItem();
            playItem.hdUrl = item.getHd_url();
            playItem.mdUrl = item.getMd_url();
            playItem.sdUrl = item.getSd_url();
            playItems.add(playItem);
        }
        saveProgress(0);
        lessonId = items.get(position).getLesson_id();
        updateTimeKeeperBean();
        if (timeKeeperService != null) {
            timeKeeperService.setLessonId(lessonId);
        }
        playController.setPlayList(playItems);
        playController.playAt(position, currentPosition);

    }

    /**
     * Uses the same search order as findLessonById and also highlights the lesson and switches to
     * its tab. An id found in neither list does nothing.
     */
    private void playLessonById(int lessonId,long currentPosition){
        for (int i = 0; i < lessonListRes.data.newLessons.size(); i++) {
            if (lessonListRes.data.newLessons.get(i).getLesson_id() == lessonId) {
                playLessons(lessonListRes.data.newLessons, i, currentPosition);
                if (newLessonFragment != null) {
                    newLessonFragment.selectLesson(i);
                }
                viewPager.setCurrentItem(0);
                return;
            }
        }
        for (int i = 0; i < lessonListRes.data.oldLessons.size(); i++) {
            if (lessonListRes.data.oldLessons.get(i).getLesson_id() == lessonId) {
                playLessons(lessonListRes.data.oldLessons, i, currentPosition);
                if (oldLessonFragment != null) {
                    oldLessonFragment.selectLesson(i);
                }
                viewPager.setCurrentItem(1);
                return;
            }
        }
    }

    /**
     * Does nothing before the TimeKeeper exists, that is, before the first successful load.
     * Otherwise it takes the keeper's current bean, stamps the given position on it and stores it
     * under the current user's id.
     */
    private void saveProgress(long currentPosition) {
        if (timeKeeper != null) {
            timeKeeperBean = timeKeeper.getTimeKeeperBean();
            timeKeeperBean.setCurrent_position(currentPosition);
            TimeKeeperStorage.getInstance().saveTimeKeeperBean(timeKeeperBean, UserHelper.getUserId(this));
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. On connection, the TimeKeeper and the
     * lessonId current at that moment are posted on the default EventBus for listeners on the
     * service side.
     */
    private void bindTimeKeeperService(){
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                timeKeeperService = ((TimeKeeperService.KeeperInner) service).getService();
                EventBus bus = EventBus.getDefault();
                BaseMessage transmitData = new VideoUploadMessage(VideoUploadMessage.Type.VIDEO_ACTIVITY_PASS_DATA);
                transmitData.put("timekeeper", timeKeeper);
                transmitData.put("lid", lessonId);
                bus.post(transmitData);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(this, TimeKeeperService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Advances through the queue. Only when the finished item is the last one (for example, index
     * 4 of a five-item queue) is the replay view shown in place of the player.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        super.onCompletion(mp);
        if (playController.hasNext()) {
            playController.playNext();
        } else if(playController.getCurrentIndex() == playController.getQueueSize() - 1){
            showReplayView();
        }
    }

    /**
     * An item with no playable URL is skipped to the next one; at the end of the queue nothing
     * happens.
     */
    @Override
    public void onUrlEmpty() {
        if (playController.hasNext()) {
            playController.playNext();
        }
    }

    /**
     * index is the queue position, which matches the row position because playLessons builds the
     * queue from the same list in the same order.
     */
    @Override
    public void onPlayItemChange(PlayItem data, int index) {
        super.onPlayItemChange(data, index);
        if (getCurrentFragment() != null) {
            getCurrentFragment().selectLesson(index);
        }
    }

    /**
     * A missing record, a missing lesson, or a lesson_id of 0 all count as having no last lesson.
     */
    private boolean hasLastLearnLesson() {
        return lessonListRes.data.lastLearnLesson != null && lessonListRes.data.lastLearnLesson.lastLesson != null
                && lessonListRes.data.lastLearnLesson.lastLesson.lesson_id != 0;
    }

    /**
     * Looks up the stored record for lessonId and the current user. When lessonId is 0 or nothing
     * is stored, it returns a zeroed record tagged with the lesson and course ids.
     */
    private TimeKeeperBean loadTimeKeeperBean(){
        TimeKeeperBean timeKeeperBean = null;
        if (lessonId != 0) {
            timeKeeperBean = TimeKeeperStorage.getInstance().getTimeKeeperBean(lessonId, UserHelper.getUserId(this));
        }
        if (timeKeeperBean == null) {
            timeKeeperBean = new TimeKeeperBean();
            timeKeeperBean.setCompleted(0);
            timeKeeperBean.setCurrent_time(0L);
            timeKeeperBean.setCurrent_position(0L);
            timeKeeperBean.setTotal_play_time(0L);
            timeKeeperBean.setLesson_id(lessonId);
            timeKeeperBean.setCourse_id(courseId);
        }
        return timeKeeperBean;
    }

    /**
     * Only has an effect once the TimeKeeper exists; it swaps in the record for the lesson now in
     * lessonId.
     */
    private void updateTimeKeeperBean(){
        if (timeKeeper != null) {
            timeKeeperBean = loadTimeKeeperBean();
            timeKeeper.setTimeKeeperBean(timeKeeperBean);
        }
    }

    /**
     * Builds the validity text from startTime and endTime with the year-month-day pattern in
     * dateFormat. Tapping the title finishes the activity.
     */
    private void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        courseImage = findViewById(R.id.course_image);
        viewPager = findViewById(R.id.view_pager);
        courseNameView = findViewById(R.id.course_name);
        contentDetailView = findViewById(R.id.content_detail_view);
        courseTimeView = findViewById(R.id.text_course_time);
        courseTimeView.setText("有效期：" + dateFormat.format(startTime) + "-" + dateFormat.format(endTime));
        lastStudyRecordView = findViewById(R.id.last_study_record_view);
        tipsText = findViewById(R.id.text_tips);
        studyButton = findViewById(R.id.text_study);
        studyButton.setOnClickListener(this);
        arrowTitleView = findViewById(R.id.tv_arrow_title);
        arrowTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        replayView = findViewById(R.id.replay_view);
        replayView.setOnClickListener(this);
    }


    /**
     * The course-specific icon and text are set before switching to the empty state so that state
     * shows them.
     */
    private void showEmptyView() {
        loadingLayout.setEmptyIconAndText(R.mipmap.icon_empty_course, R.string.no_offline_course);
        loadingLayout.setState(3);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        loadingLayout.setState(2);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the player's space in the layout while the replay view
     * covers it.
     */
    private void showReplayView() {
        replayView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        mediaController.setVisibility(View.INVISIBLE);
    }


    /**
     * Reveals the player and hides the cover image, the last-study panel and the replay view. It
     * is called before every play request so the player is on screen when playback starts.
     */
    private void showPlayerView() {
        videoView.setVisibility(View.VISIBLE);
        mediaController.setVisibility(View.VISIBLE);
        courseImage.setVisibility(View.INVISIBLE);
        lastStudyRecordView.setVisibility(View.GONE);
        replayView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingLayout.setState(1);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops playback and the TimeKeeper and unbinds the service before super.onDestroy, which
     * removes the rotation observer.
     */
    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (timeKeeper != null) {
            timeKeeper.onDestory();
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            timeKeeperService = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the current playback position for the current lesson and lets the bound service react
     * to the activity pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveProgress(videoView.getCurrentPosition());
        if (timeKeeperService != null) {
            timeKeeperService.onActivityPause();
        }
    }

    /**
     * Puts the extras under the same keys that onCreate reads. goodsId and detailId are not
     * supplied, so onCreate falls back to their defaults.
     */
    public static void launch(Context context, int courseId, String courseName, String imageUrl, long startTime, long endTime) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }
}
