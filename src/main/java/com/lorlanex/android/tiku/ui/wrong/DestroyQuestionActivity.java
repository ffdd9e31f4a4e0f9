/*
 * Shows a read-only tree of chapters and knowledge points whose eliminated wrong questions remain,
 * and opens the question list for a tapped node or for the whole set. On create it first loads the
 * category's textbooks, falling back to locally stored ones when offline. It picks the first book
 * whose category matches the intent's, loads that book's chapters and keeps only chapters with
 * questions. It then builds the tree rows on a background AsyncTask before handing them to the
 * adapter. A failure at either stage hides loading and shows the error page, whose click restarts
 * from loading textbooks; an event bus message about removed questions sets a flag that reloads
 * chapters on the next resume.
 */
package com.lorlanex.android.tiku.ui.wrong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.adapter.DestroyQuestionAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.tree.Node;
import com.lorlanex.android.tiku.dataconverter.ChapterExerciseConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.TotalQuestionIds;
import com.lorlanex.android.tiku.model.view.ExerciseTreeModel;
import com.lorlanex.android.tiku.storage.MaterialeStorage;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已经消灭的错题列表
 * 只能查看
 */
public class DestroyQuestionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DestroyQuestionActivity.class.getName();

    /**
     * 返回按钮
     */
    @BindView(R.id.tv_arrow_title)
    TextView mBackView;
    /**
     * 错误页面
     */
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * 标题
     */
    @BindView(R.id.tv_middle_title)
    TextView mTitleView;

    /**
     * 章节树
     */
    @BindView(R.id.tnv_tree)
    ListView mTreeNodeView;

    /**
     * Views from the inflated list header: the count view shows the sum of top-level chapter
     * totals, and the container opens the whole collection when clicked.
     */
    private TextView totalErrorCountView;
    private LinearLayout titleContainer;
    /**
     * Tree rows built by MyAsyncTask on a background thread and then read by updateAdapter on the
     * main thread.
     */
    private List<ExerciseTreeModel> exerciseTreeModels;

    private DestroyQuestionAdapter adapter;

    /**
     * Chapters from the latest load that have a positive question total; cleared and refilled on
     * every load and read by MyAsyncTask while it builds the tree.
     */
    private List<Chapter> chapters = new ArrayList<>();

    /**
     * Box id and category come from the intent extras written by start; the category selects the
     * textbook and the box id scopes every chapter and question request.
     */
    private String boxId;
    private String collectionName;
    private int category;
    /**
     * Sum of question_total over root chapters; reset to 0 at the start of each loadChapterTree so
     * a reload does not add onto the previous sum.
     */
    private int totalQuestionCount;
    /**
     * Id of the textbook chosen by selectBookAndLoad; it stays 0 until a book matches, and 0 makes
     * openQuestionCollection call the overload without origin book ids.
     */
    private long selectedBookId;
    private List<Materiale> materials;
    /**
     * Set by the event bus handler and consumed in onResume, so a reload happens once when the
     * screen is next shown rather than while it is in the background.
     */
    private boolean needRefresh = false;
    /**
     * Kept so onDestroy can cancel a tree build that is still running.
     */
    private AsyncTask<String, Void, Boolean> loadTask;

    /**
     * Only redraws the existing rows via notifyDataSetChanged when the chapter-list action
     * arrives; no data is reloaded.
     */
    private BroadcastReceiver chapterUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_CHAPTER_LIST")) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Inflated with a null parent and attached through addHeaderView, so the header occupies list
     * position 0 and shifts every adapter item down by one.
     */
    private void initHeaderView() {
        View title = LayoutInflater.from(this).inflate(R.layout.header_layout_wrong_question_title, null);
        totalErrorCountView = title.findViewById(R.id.total_error_count);
        //专题查看
        titleContainer = title.findViewById(R.id.ll_title_container);
        titleContainer.setOnClickListener(this);
        mTreeNodeView.addHeaderView(title);
    }

    /**
     * Category falls back to 0 when the extra is missing; both keys must match those written by
     * start.
     */
    private void readIntentExtras() {
        boxId = getIntent().getStringExtra("box_id");
        category = getIntent().getIntExtra("categoryId", 0);
    }

    private void initTreeView() {
        // The adapter is created here, before onCreate registers the broadcast receiver that calls
        // notifyDataSetChanged on it.
        adapter = new DestroyQuestionAdapter(this, 0);
        mTreeNodeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the header, so with one header a tap at position 3 maps
                // to adapter item 2, and a tap on the header gives -1; if the lookup throws
                // ArrayIndexOutOfBoundsException the tap is logged and ignored.
                int realPos = position - mTreeNodeView.getHeaderViewsCount();
                try {
                    Node node = adapter.getItem(realPos);
                    onNodeClick(node, realPos);
                } catch (ArrayIndexOutOfBoundsException e) {
                    YLog.error(this, "onItemClick: ", e);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, realPos);
            }
        });
        mTreeNodeView.setAdapter(adapter);
    }

    private void initViews() {
        mTitleView.setText("已消灭的错题");
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retrying hides the error page, shows loading and restarts the whole chain from
                // textbooks, since the failure may have happened at either stage.
                mErrorPage.show(false);
                showLoading();
                loadMaterials();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initHeaderView();
        initTreeView();
        // The tree stays invisible until MyAsyncTask finishes successfully and makes it visible.
        mTreeNodeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Scans textbooks in order and loads the chapter tree, in replace mode, for the first one
     * whose category id equals the intent's category; if none match, no chapter request is made.
     */
    private void selectBookAndLoad() {
        for (int i = 0; i < materials.size(); i++) {
            if (materials.get(i).getSafeCategory_id() == category) {
                selectedBookId = materials.get(i).getId();
                loadChapterTree(String.valueOf(selectedBookId), false);
                break;
            }
        }
    }

    /**
     * Fetches textbooks for the category; a non-empty result is saved through MaterialeStorage so
     * it can serve as the offline fallback, then used to pick a book, while an empty result shows
     * a no-textbook message.
     */
    public void loadMaterials() {
        CommonDataLoader.getInstance().loadCategoryMaterials(
                this,
                this,
                String.valueOf(category),
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object object) {
                        materials = (List<Materiale>) object;
                        if (materials != null && materials.size() > 0) {
                            LocalLog.d(this, "book got. size=" + materials.size());
                            MaterialeStorage.getInstance().saveMateriales(materials);
                            selectBookAndLoad();
                        } else {
                            dismissLoading();
                            if (mErrorPage != null) {
                                mErrorPage.setErrorDest("没有对应教材").show(true);
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        LocalLog.e(this, "book got fail." + type.getDesc());
                        dismissLoading();
                        switch (type) {
                            case DATA_FAIL:
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error))
                                        .show(true);
                                break;
                            case DATA_EMPTY:
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content))
                                        .show(true);
                                break;
                            case DATA_NO_NET:
                                // With no network, textbooks stored by an earlier successful load
                                // for the same category are used instead, and a book is picked
                                // from them the same way.
                                materials = MaterialeStorage.getInstance().getMateriales(String.valueOf(category));
                                if (materials != null && materials.size() > 0) {
                                    selectBookAndLoad();
                                } else {
                                    dismissLoading();
                                    mErrorPage.setErrorDest("没有对应教材").show(true);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Reloads chapters of the book already selected, in append mode, so the adapter's updateItems
     * is used instead of setItems.
     */
    public void reloadChapters() {
        loadChapterTree(String.valueOf(selectedBookId), true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_title_container:
                // The header opens the whole box as box type 1 with no item id, using the selected
                // book id.
                openQuestionCollection(boxId, String.valueOf(1), null, String.valueOf(selectedBookId), collectionName);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_destroy_question);
        ButterKnife.bind(this);

        // Registered before loading so removal events reach onEventMainThread for the whole life
        // of the screen; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
        LocalBroadcastManager.getInstance(this).registerReceiver(chapterUpdateReceiver, new IntentFilter("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
        // Extras must be read before loadMaterials, which sends the category in its request.
        readIntentExtras();

        showLoading();
        loadMaterials();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both registrations made in onCreate are undone here so neither the broadcast manager nor
        // the event bus keeps delivering to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chapterUpdateReceiver);
        EventBus.getDefault().unregister(this);

        // Cancels a running tree build with interruption so its result is not applied after the
        // screen is gone.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommonMessage commonMessage) {
        LogUtils.d(this, "onEventMainThread msg=" + commonMessage.type);
        // Only the eliminated-question removal message matters here; it just marks the data stale.
        if (commonMessage.type == CommonMessage.Type.ON_REMOVE_DONE_WRONG_QUESTION) {
            needRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared after the reload so later resumes without new events do not reload
        // again.
        if (needRefresh) {
            reloadChapters();
            needRefresh = false;
        }
    }

    @Override
    public int getLoadViewId() {
        return R.id.view_loading;
    }

    /**
     * Builds tree rows off the main thread and holds the activity through a weak reference;
     * doInBackground returns false when the activity is no longer reachable, and onPostExecute
     * then does nothing.
     */
    private static class MyAsyncTask extends AsyncTask<String, Void, Boolean> {

        private WeakReference<DestroyQuestionActivity> activityRef;
        private boolean append;
        private IBaseLoadHandler loadHandler;

        public MyAsyncTask(DestroyQuestionActivity activity, boolean append, IBaseLoadHandler loadHandler) {
            this.activityRef = new WeakReference<>(activity);
            this.append = append;
            this.loadHandler = loadHandler;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            DestroyQuestionActivity activity = activityRef.get();
            if (activity != null) {

                // Runs synchronously in the background thread: loads knowledge points per kept
                // chapter with type "3", the user's passport, box id and selected book id, then
                // converts chapters plus that map into tree rows.
                Map<Chapter, List<Knowledge>> map = CommonDataLoader.getInstance().loadChapterKnowledgeMap(
                        activity.chapters,
                        UserHelper.getUserPassport(activity),
                        activity.boxId, String.valueOf(activity.selectedBookId), "3", activity);

                activity.exerciseTreeModels = ChapterExerciseConverter.convert(activity.chapters, map);
            } else {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);

            if (b) {
                DestroyQuestionActivity activity = activityRef.get();
                activity.mTreeNodeView.setVisibility(View.VISIBLE);
                // Only root chapters (parent id 0) are summed; for example root totals of 4 and 6
                // show 10, whatever their children hold.
                for (Chapter chapter : activity.chapters) {
                    if (chapter.getSafeParent_id() == 0) {
                        activity.totalQuestionCount += chapter.getQuestion_total();
                    }
                }
                activity.totalErrorCountView.setText(String.valueOf(activity.totalQuestionCount));

                // If filling the adapter throws while the list is still empty, the chapter handler
                // passed in receives DATA_FAIL and shows the unknown-error page.
                try {
                    activity.updateAdapter(append);
                } catch (Exception e) {
                    YLog.error(this, e);
                    if (activity.adapter != null && activity.adapter.getCount() <= 0) {
                        loadHandler.onDataFail(DataFailType.DATA_FAIL);
                        activity.dismissLoading();
                    }
                }
            }

        }
    }

    /**
     * Both the initial load and reloads go through here; append chooses between updating and
     * replacing the adapter items once the task finishes.
     */
    private void loadChapterTree(String bookId, final boolean append) {
        //由于刷新会有多次调用该方法
        totalQuestionCount = 0;
        CommonDataLoader.getInstance().loadChapters(boxId, bookId,
                "3",
                this, this, new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object object) {
                        List<Chapter> newChapters = (List<Chapter>) object;
                        // Cleared before refilling so chapters from a previous load never linger
                        // into the new tree.
                        chapters.clear();
                        if (newChapters != null) {
                            for (Chapter chapter : newChapters) {
                                //已消灭的错题为空
                                if (chapter.getQuestion_total() != null && chapter.getQuestion_total() > 0) {
                                    chapters.add(chapter);
                                }
                            }
                        }

                        // An empty filtered list hides the header container and is routed to
                        // onDataFail as DATA_EMPTY, which shows the no-content page.
                        if (chapters != null && chapters.size() > 0) {
                            // This handler is passed to the task so a failure while filling the
                            // adapter ends in the same error handling as a failed request.
                            loadTask = new MyAsyncTask(DestroyQuestionActivity.this, append, this);
                            loadTask.execute();
                        } else {
                            titleContainer.setVisibility(View.GONE);
                            onDataFail(DataFailType.DATA_EMPTY);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        // Any chapter failure hides the tree and the loading view before the
                        // message for its type is shown; other types only hide them.
                        mTreeNodeView.setVisibility(View.GONE);
                        dismissLoading();
                        switch (type) {
                            case DATA_FAIL:
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error))
                                        .show(true);
                                break;
                            case DATA_EMPTY:
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content))
                                        .show(true);
                                break;
                            case DATA_NO_NET:
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net))
                                        .show(true);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Append mode merges rows with updateItems, otherwise setItems replaces them; a
     * NullPointerException while doing so shows an unknown-error page instead of crashing.
     */
    private void updateAdapter(boolean append) {
        dismissLoading();
        try {
            if (append) {
                adapter.updateItems(exerciseTreeModels);
            } else {
                adapter.setItems(exerciseTreeModels);
            }
            adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
            dismissLoading();
            mErrorPage.setErrorDest("未知的错误")
                    .show(true);
        }

    }


    @SuppressWarnings("unused")
    public void onEventMainThread(PayMessage payMessage) {
        payMessage.type.ordinal();
    }

    /**
     * Entry point for other screens; the extra keys written here are the ones readIntentExtras
     * reads.
     */
    public static void start(Context context, String boxId, int category) {
        Intent intent = new Intent(context, DestroyQuestionActivity.class);
        intent.putExtra("box_id", boxId);
        intent.putExtra("categoryId", category);
        context.startActivity(intent);
    }

    /**
     * A knowledge-point node uses box type 2 and a chapter node box type 1; the node's id and name
     * become the item id and collection title, and a view event is also recorded with two
     * analytics services.
     */
    public void onNodeClick(Node node, int position) {
        ExerciseTreeModel.ChapterOrKnowledge chapterOrKnowledge = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
        MobclickAgent.onEvent(this, "Wrong_topic_to_view");
        HiidoUtil.onEvent(this, "Wrong_topic_to_view");

        openQuestionCollection(boxId, String.valueOf(chapterOrKnowledge.isKnowledge() ? 2 : 1), String.valueOf(chapterOrKnowledge.id.intValue()), String.valueOf(selectedBookId), chapterOrKnowledge.name);
    }

    /**
     * Asks for the ids of the questions in the given box item and opens the collection screen with
     * mode 3 for them; an empty answer or a failure only shows a no-wrong-questions toast.
     */
    private void openQuestionCollection(String boxId, final String boxType, final String boxItemId, final String bookId, final String collectionName) {

        CommonDataLoader.getInstance().getTotalQuestionIds(UserHelper.getUserPassport(this), boxId, bookId, boxType, boxItemId, this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                TotalQuestionIds detail = (TotalQuestionIds) object;
                if (detail != null && detail.question_ids != null && detail.question_ids.length > 0) {
                    // Copied element by element into a primitive long array, which is what
                    // toCollectionAct is given.
                    long[] ids = new long[detail.question_ids.length];
                    for (int i = 0; i < detail.question_ids.length; i++) {
                        ids[i] = detail.question_ids[i];
                    }
                    // With a selected book its id is passed as the single origin book id; while it
                    // is 0 the overload without book ids is used.
                    if (selectedBookId != 0) {
                        String[] originBookIds = new String[]{String.valueOf(selectedBookId)};
                        ActUtils.toCollectionAct(DestroyQuestionActivity.this, false, ids, 3, DestroyQuestionActivity.this.boxId, originBookIds, collectionName);
                    } else {
                        ActUtils.toCollectionAct(DestroyQuestionActivity.this, false, ids, 3, DestroyQuestionActivity.this.boxId, collectionName);
                    }
                } else {
                    ToastUtils.showShort(DestroyQuestionActivity.this, "暂无错题");
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                ToastUtils.showShort(DestroyQuestionActivity.this, "暂无错题");
            }
        });

    }

}
