/*
 * Shows a course's exercise chapters as an expandable tree and opens practice for the chapter or
 * knowledge point the user picks. onLoadData reads the arguments and the stored practice record,
 * then fetches the course's materials; the first success saves them and loads the chapters of the
 * material at materialIndex. MyAsyncTask turns those chapters into tree models off the main
 * thread, and showTree hands them to the adapter. After that first pass, one silent refresh
 * fetches chapter progress. Row taps and practice buttons both end in onPracticeClick, and a local
 * broadcast moves the highlighted row to the last practiced chapter.
 */
package com.lorlanex.android.tiku.ui.chapterexercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.adapter.ChapterExerciseTreeAdapter;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.tree.Node;
import com.lorlanex.android.tiku.dataconverter.ChapterExerciseConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.model.view.ExerciseTreeModel;
import com.lorlanex.android.tiku.storage.MaterialeStorage;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;

public class ChapterExerciseFragmentV2 extends ViewPagerBaseFragment implements ChapterExerciseTreeAdapter.OnPracticeClickListener {

    /**
     * Shown with an error message when materials or chapters fail to load; tapping it restarts
     * loading from the materials.
     */
    CryErrorPage errorPage;
    ListView treeListView;

    private ChapterExerciseTreeAdapter treeAdapter;
    private List<Chapter> chapters;                  //chater列表
    private List<ExerciseTreeModel> treeModels;      //树列表
    private List<Materiale> materials;
    /**
     * Most recent conversion task, kept so onDestroy can cancel it.
     */
    private MyAsyncTask loadTask;
    /**
     * Read from the "arg_permission" argument; hasPermission accepts only 0 or 1, and a payment
     * message sets it to 1.
     */
    private int permission;
    /**
     * Must hold a decimal number, because it is passed to Long.valueOf when the practice record is
     * read and when screens are opened.
     */
    private String recordId;
    private String courseId;
    private String materialId;
    /**
     * Selects which loaded material supplies the chapters; nothing here changes it from 0.
     */
    private int materialIndex = 0;
    private String sourceTag;
    private String title;

    /**
     * Stored record of the last practiced chapter for recordId; it drives the highlighted row and
     * the isCurrentChapter test.
     */
    private ChapterHomeworkRecord homeworkRecord;
    //自动刷新章节练习数据
    boolean autoLoad = true;

    /**
     * Registered in onCreate and removed in onDestroy, so it receives broadcasts only while the
     * fragment exists, even with no view.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_CHAPTER_LIST")) {
                // An empty materialId means no material has been chosen yet, so no tree exists to
                // highlight.
                if (TextUtils.isEmpty(materialId)) return;
                homeworkRecord = EduPrefStore.getChapterHomeworkRecord(getContext(), Long.valueOf(recordId));
                // With no stored record the highlight goes to id 0; otherwise to the recorded
                // chapter, whose long id is narrowed to int.
                if(homeworkRecord == null) treeAdapter.setSelectedId(0);
                else treeAdapter.setSelectedId((int) homeworkRecord.chapterId);
                treeAdapter.notifyDataSetChanged();
            }
        }
    };

    public ChapterExerciseFragmentV2() {}

    /**
     * The profession parameter is stored under "arg_permission" and read back by readArguments as
     * the permission level.
     */
    public static ChapterExerciseFragmentV2 newInstance(int profession, String title) {
        Bundle args = new Bundle();
        args.putInt("arg_permission", profession);
        args.putString("arg_title", title);
        ChapterExerciseFragmentV2 fragment = new ChapterExerciseFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean hasPermission() {
        return permission == 0 || permission == 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver,
                new IntentFilter("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_chapter_exercise_v2, container, false);

        errorPage = (CryErrorPage) view.findViewById(R.id.error_page);
        treeListView = (ListView) view.findViewById(R.id.tnv_tree);
        ImageView mImgAd = (ImageView) view.findViewById(R.id.iv_ad);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        // Cancelling stops onPostExecute from running, so showTree and the follow-up refresh are
        // skipped once the fragment is destroyed.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onEventMainThread(CommonMessage msg) {
        LogUtils.d(this, "onEventMainThread msg=" + msg.type);
    }

    @Override
    public void onPracticeClick(ExerciseTreeModel.ChapterOrKnowledge chapterOrKnowledge, int position) {
        // The activation dialog appears only when the node needs activation and permission is
        // neither 0 nor 1; it replaces opening practice.
        if (needsActivation(chapterOrKnowledge, position) && !hasPermission()) {
            showActivateDialog();
            return;
        }
        String fconfig = Constants.CONFIG_FILE_NAME;
        Properties properties = PropertiesUtils.getInstance().getProperties(getContext(), fconfig);
        // A value of "1" in the config file sends non-current chapters through the question-count
        // selection screen; any other value, or no entry, opens practice directly.
        String value = properties.getProperty("NeedSelectQNum", "0");
        int chapterId = chapterOrKnowledge.id;
        // Knowledge points are sent as kind 2, chapters as kind 1.
        int claz = chapterOrKnowledge.isKnowledge() ? 2 : 1;
        // The chapter from the stored practice record always opens the exercise screen directly,
        // ignoring the NeedSelectQNum setting.
        if (isCurrentChapter(chapterId)) {
            int state = 0;
            // Comparing intValue avoids comparing boxed Integer references; for example 20 done of
            // 20 gives state 2, while 19 of 20 keeps state 0.
            if (chapterOrKnowledge.done_total.intValue() == chapterOrKnowledge.question_total.intValue()) state = 2;
            ActUtils.toExerciseAct(getActivity(), Long.valueOf(recordId),Long.valueOf(materialId)
                    , chapterId
                    , claz
                    , state
                    , 2, title + "·" + chapterOrKnowledge.name, false);
        } else {
            int state;
            if (chapterOrKnowledge.done_total.intValue() == chapterOrKnowledge.question_total.intValue()) state = 2;
            else state = 0;
            if (value.equals("1")) {
                // This screen gets the done and total counts and the bare title, without the node
                // name that the direct exercise screen receives.
                ActUtils.toSelectQueNumForChapterExerciseActivity(getActivity()
                        , Long.valueOf(recordId)
                        , Long.valueOf(materialId)
                        , chapterId
                        , claz
                        , state, 2, title
                        , chapterOrKnowledge.done_total, chapterOrKnowledge.question_total, false);
            }else {
                ActUtils.toExerciseAct(getActivity(), Long.valueOf(recordId),Long.valueOf(materialId)
                        , chapterId
                        , claz
                        , state
                        , 2, title + "·" + chapterOrKnowledge.name, false);
            }
        }
    }


    @Override
    public int getLoadViewId() {
        return R.id.view_loading;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    protected void onLoadData() {
        readArguments();
        showLoading();
        loadMaterials();
    }

    /**
     * Reloads chapters for the current material without error pages and with load false, which
     * makes MyAsyncTask fetch chapter progress.
     */
    public void refreshChapters() {
        loadChapters(materialId, false, false);
    }

    public void onEventMainThread(PayMessage msg) {
        switch (msg.type) {
            case WX_PAY_SUCCESS:
            case PAY_SUCCESS:
                // Only this in-memory field changes; readArguments has already cleared the bundle,
                // so a later load does not restore the old permission.
                permission = 1;
                break;
        }
    }

    private boolean isCurrentChapter(int chapterId) {
        return homeworkRecord != null && homeworkRecord.chapterId == chapterId;
    }

    private boolean needsActivation(ExerciseTreeModel.ChapterOrKnowledge chapterOrKnowledge, int position) {
        return false;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    private void readArguments() {
        Bundle b = getArguments();
        // Clearing the bundle after the first read means later onLoadData calls keep the current
        // permission and title instead of resetting them.
        if (b != null && b.containsKey("arg_permission")) {
            permission = b.getInt("arg_permission", 0);
            title = b.getString("arg_title");
            b.clear();
        }

        if (TextUtils.isEmpty(recordId)) {
            recordId = EduPrefStore.getInstance().getRecordId(getContext());
        }
        // Reloaded on every data load so the highlight follows the latest stored practice record.
        homeworkRecord = EduPrefStore.getChapterHomeworkRecord(getContext(), Long.valueOf(recordId));
        // The adapter exists only after onCreateView has run setupListView, so the highlight is
        // skipped before that.
        if (homeworkRecord != null && treeAdapter != null) {
            treeAdapter.setSelectedId((int) homeworkRecord.chapterId);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // While a load is running the loading view comes back when the page becomes visible again;
        // otherwise the tree is rebuilt from the current models.
        if (visible) {
            if (isLoading()) showLoading();
            else showTree();
        } else {
            dismissLoading();
        }
    }

    private void bindViews(View view) {
        dismissLoading();
        // Retry hides the error page and restarts the whole chain from materials, not just the
        // chapters.
        errorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                errorPage.show(false);
                showLoading();
                loadMaterials();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setupListView();
    }

    private void setupListView() {
        // The adapter lives on the fragment, so a recreated view reuses it and keeps its nodes and
        // selection.
        if (treeAdapter == null) {
            treeAdapter = new ChapterExerciseTreeAdapter(getContext(), 0);
        }
        treeAdapter.setOnPracticeClickListener(this);
        treeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int headerIndex, long id) {
                // The position counts header views, so subtracting them gives the adapter index;
                // with one header, position 3 maps to item 2.
                int index = headerIndex - treeListView.getHeaderViewsCount();
                Node node = treeAdapter.getItem(index);
                ExerciseTreeModel.ChapterOrKnowledge chapterOrKnowledge = (ExerciseTreeModel.ChapterOrKnowledge)node.getObj();
                onPracticeClick(((ExerciseTreeModel.ChapterOrKnowledge) node.getObj()), index);
                SensorsDataAutoTrackHelper.trackListView(parent, view, index);
            }
        });
        treeListView.setAdapter(treeAdapter);
    }

    private void loadMaterials() {
        setLoading(true);
        // courseId comes from setCourseId and must be set before loading starts.
        CommonDataLoader.getInstance().loadCategoryMaterials(getContext(), this, courseId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                materials = (List) data;
                if(materials != null && materials.size() > 0) {
                    // Saved materials are the offline fallback used by the DATA_NO_NET case below.
                    MaterialeStorage.getInstance().saveMateriales(materials);
                    selectFirstMaterial();
                } else {
                    dismissLoading();
                    setLoading(false);
                    if (errorPage != null) {
                        errorPage.setErrorDest("没有对应教材").show(true);
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                setLoading(false);
                switch (failType) {
                    case DATA_FAIL:
                        errorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                        break;
                    case DATA_EMPTY:
                        errorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                        break;
                    case DATA_NO_NET:
                        // Without a network, materials cached for this course are used; if none
                        // are cached the no-material error is shown instead.
                        materials = MaterialeStorage.getInstance().getMateriales(courseId);
                        if(materials != null && materials.size() > 0) {
                            selectFirstMaterial();
                        } else {
                            errorPage.setErrorDest("没有对应教材").show(true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 加载章节数据
     *
     * @param materialId
     * @param showError 是否展示错误页面
     * @param load 是否加载数据
     */
    private void loadChapters(final String materialId, final boolean showError, final boolean load) {
        // Both the first load and refreshChapters go through here; showError decides whether
        // failures appear, and load decides whether the first pass may skip the progress fetch.
        CommonDataLoader.getInstance().loadChapters(recordId, materialId, "0", getContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // The response can arrive after the fragment is detached, when getContext and
                // getResources would no longer be usable.
                if(!isAdded()) {
                    return;
                }
                chapters = (List) data;
                if (chapters != null) {
                    if (chapters.size() > 0) {
                        try {
                            // A new task replaces loadTask, so onDestroy cancels only the latest
                            // one.
                            loadTask = new MyAsyncTask(ChapterExerciseFragmentV2.this, load);
                            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onDataFail(DataFailType.DATA_FAIL);
                        }
                    } else {
                        // An empty chapter list is treated as a failure, so it shows an error only
                        // when showError is true.
                        onDataFail(DataFailType.DATA_FAIL);
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // Silent refreshes leave the loading state and the current tree untouched on
                // failure.
                if (showError) {
                    dismissLoading();
                    setLoading(false);
                    switch (failType) {
                        case DATA_FAIL:
                            errorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                            break;
                        case DATA_EMPTY:
                            errorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                            break;
                        case DATA_NO_NET:
                            errorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                            break;
                    }
                }
            }
        });

    }

    private void selectFirstMaterial() {
        if(materials.size() > 0) {
            // Callers invoke this only with a non-empty list, so materialId always comes from the
            // material at materialIndex.
            materialId = String.valueOf(materials.get(materialIndex).getId());
        }
        loadChapters(materialId, true, true);
    }

    /**
     * Holds the fragment weakly so a pending task does not keep a destroyed fragment in memory; a
     * cleared reference ends the task with false.
     */
    private static class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
        private WeakReference<ChapterExerciseFragmentV2> viewRef;
        private boolean load;

        public MyAsyncTask(ChapterExerciseFragmentV2 fragment, boolean load) {
            viewRef = new WeakReference<>(fragment);
            this.load = load;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ChapterExerciseFragmentV2 fragment = viewRef.get();
            if (fragment == null) {
                return false;
            }

            StringBuilder sb = new StringBuilder();
            // On the first pass chapter ids are taken from the fetched chapters; refreshes pass
            // load false and skip this step.
            if (load) {
                sb.append(ChapterExerciseConverter.getChapterIds(fragment.chapters));
            }
            // No ids yet means progress is needed: it is fetched on this background thread,
            // autoLoad is switched off, and the ids are read again from the same list.
            if (sb.length() == 0) {
                // Nothing here sets autoLoad back to true, so at most one automatic refresh
                // follows the first load.
                fragment.autoLoad = false;
                CommonDataLoader.loadChapterProgress(fragment.chapters,
                        UserHelper.getUserPassport(fragment.getContext()),
                        fragment.recordId, fragment.materialId,
                        fragment.courseId, "0",fragment);
                sb.append(ChapterExerciseConverter.getChapterIds(fragment.chapters));
            }
            if (sb.length() == 0) {
                // If progress still produced no ids, the tree is built through convertTree with
                // false; otherwise convert builds it.
                fragment.treeModels = ChapterExerciseConverter.convertTree(fragment.chapters, false);
                return true;
            }
            fragment.treeModels = ChapterExerciseConverter.convert(fragment.chapters);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs on the main thread, so showTree may touch the adapter and views here.
            if (aBoolean) {
                ChapterExerciseFragmentV2 fragment = viewRef.get();
                if (fragment == null) {
                    return;
                }
                fragment.showTree();
                //如果自动刷新数据，刷新数据并重新设置数据
                if (fragment.autoLoad) {
                    fragment.reloadChapters();
                }
            }
        }
    }

    private void reloadChapters() {
        refreshChapters();
    }

    private void showTree() {
        dismissLoading();
        setLoading(false);
        try {
            // An empty adapter gets the models as its initial tree; a populated one has the new
            // models attached to its existing nodes, keeping its current tree layout.
            if (treeAdapter.getCount() == 0) {
                treeAdapter.setModels(treeModels);
            } else {
                treeAdapter.attachNodeObjects(treeModels);
            }
            treeAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
            errorPage.setErrorDest("未知的错误").show(true);
        }
    }

    private void showActivateDialog() {
        // Each step of the activation dialog logs an analytics event: when it shows, on confirm,
        // and on cancel.
        GlobalUtils.onEventProxy(getContext(), "Other_BUY_Active");
        DialogUtil.showAlertDialog(getContext(), "提示", "该题库未激活,确定激活吗？", "确定", "取消", new Runnable() {
            @Override
            public void run() {
                // Confirming opens the payment web screen; permission changes later only through a
                // PayMessage.
                ActUtils.toPayWebAct(ChapterExerciseFragmentV2.this.getActivity(), false);
                GlobalUtils.onEventProxy(getContext(), "POP_BUY_Activate");
            }
        }, new Runnable() {
            @Override
            public void run() {
                GlobalUtils.onEventProxy(getContext(), "POP_BUY_Cancel");
            }
        });
    }
}
