/*
 * Shows a user's wrong questions as a chapter and knowledge-point tree for one category, inside a
 * pager page. onLoadData reads the arguments and calls loadMaterials. That loads the category's
 * materials, falling back to stored ones when there is no network. selectMaterial then picks the
 * matching material, which starts the total-count request and the chapter request. The chapters
 * start MyAsyncTask, which builds the tree models off the main thread and then fills the adapter
 * on the main thread. Taps on the title header or on a tree node open the same three-item dialog,
 * whose view choice fetches question ids through openQuestionCollection. A local broadcast redraws
 * the list, and the key fields are carried across recreation through the saved state.
 */
package com.lorlanex.android.tiku.ui.wrong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.adapter.WrongQuestionChapterAdapter;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.tree.Node;
import com.lorlanex.android.tiku.data.ApiFactory;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class WrongQuestionChapterFragment extends ViewPagerBaseFragment implements View.OnClickListener {

    private static final String TAG = WrongQuestionChapterFragment.class.getName();

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    @BindView(R.id.empty_view)
    View empty_view;

    @BindView(R.id.go_to_home)
    TextView go_to_home;

    @BindView(R.id.tnv_tree)
    ListView mTreeNodeView;

    @BindView(R.id.text_empty_tips)
    TextView mTextEmptyTips;

    private WrongQuestionChapterAdapter adapter;

    /**
     * Header views found by hand in initHeaderViews rather than bound, so they stay null until
     * onCreateView has run.
     */
    TextView resolveTotalCountView;
    View destroyQuestionView;

    TextView totalErrorCountView;
    LinearLayout titleContainer;

    /**
     * Created in onCreate and detached in onDestroyView, so it lives across one view lifetime at a
     * time.
     */
    private WrongQuestionChapterContract.WrongQuestionChapterMvpPresenter<WrongQuestionChapterContract.WrongQuestionChapterMvpView> presenter;

    private String arrowTitle;


    /**
     * Kept as the decimal text of the long argument, so a missing "box_id" gives "0", not null or
     * empty.
     */
    private String boxId;
    private int categoryId;
    /**
     * Stays 0 until selectMaterial finds a match; both dialogs treat 0 as no material selected.
     */
    private long materialId;

    /**
     * Starts from the argument, then is replaced by the root-chapter sum in
     * MyAsyncTask.onPostExecute.
     */
    private int totalErrorCount;


    private List<Materiale> materials;

    private List<Chapter> chapters;
    /**
     * Written on the background thread in doInBackground and read on the main thread in
     * refreshTreeView.
     */
    private List<ExerciseTreeModel> treeModels;


    /**
     * Only redraws what the adapter already holds; it does not reload chapters.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_CHAPTER_LIST")) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Adds two headers in order, so item positions are offset by two. initViews calls this before
     * initListView, because older ListView versions reject addHeaderView after setAdapter.
     */
    private void initHeaderViews() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout_destroy_question, null);

        resolveTotalCountView = (TextView) header.findViewById(R.id.resolve_total_count);

        destroyQuestionView = header.findViewById(R.id.destroy_question_view);
        destroyQuestionView.setOnClickListener(this);

        mTreeNodeView.addHeaderView(header);


        View header2 = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout_wrong_question_title, null);
        totalErrorCountView = (TextView) header2.findViewById(R.id.total_error_count);

        titleContainer=(LinearLayout) header2.findViewById(R.id.ll_title_container);
        titleContainer.setOnClickListener(this);
        mTreeNodeView.addHeaderView(header2);
    }


    /**
     * Reads only when "arrow_title" is present, then clears the bundle so later reloads keep the
     * current fields. After recreation the values therefore come from onCreate's saved state
     * instead.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (null != args && args.containsKey("arrow_title")) {
            arrowTitle = args.getString("arrow_title");
            boxId = String.valueOf(args.getLong("box_id", 0));
            categoryId = args.getInt("categoryId", 0);
            totalErrorCount=args.getInt("total_error_count",0);
            args.clear();
        }

    }

    /**
     * The adapter is created once and kept for the fragment's life, so a new view gets the
     * existing data back.
     */
    private void initListView() {
        if (adapter == null) {
            adapter = new WrongQuestionChapterAdapter(getContext(), 0);
        }


        mTreeNodeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two headers, tapping row 2 gives position 0, the first node. Negative
                // results are header rows, whose own click listeners handle them.
                position = position - mTreeNodeView.getHeaderViewsCount();
                if (position < 0) return;

                Node node = adapter.getItem(position);
                ExerciseTreeModel.ChapterOrKnowledge obj = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
                showChapterActionDialog(node, position);
            }

        });

        mTreeNodeView.setAdapter(adapter);


    }


    private void initViews() {
        // Tapping the error page retries the whole chain from materials down.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPage.show(false);
                showLoading();
                setLoading(true);
                loadMaterials();
            }
        });


        initHeaderViews();

        initListView();

        go_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActUtils.startHomeAct(getActivity(), 0);
            }
        });

        mTextEmptyTips.setText("暂无错题，继续练习吧");


    }


    /**
     * Fills the first header's count from the returned total. A failure leaves the text as it was.
     */
    private void loadTotalQuestionCount() {
        CommonDataLoader.getInstance().getTotalQuestionIds(UserHelper.getUserPassport(getContext()), boxId,
                String.valueOf(materialId), "1",
                null, getContext(), this,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object o) {
                        TotalQuestionIds totalQuestionIds = (TotalQuestionIds) o;
                        resolveTotalCountView.setText(String.valueOf(totalQuestionIds.total));
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {

                    }
                }
        );
    }


    /**
     * The first bind uses setData on an empty adapter, and later binds merge through bindModels. A
     * NullPointerException while binding shows the error page instead of ending the app.
     */
    private void refreshTreeView() {
        dismissLoading();
        setLoading(false);
        try {
            if (adapter.getCount() == 0) {
                adapter.setData(treeModels);
            } else {
                adapter.bindModels(treeModels);
            }
            adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
            dismissLoading();
            mErrorPage.setErrorDest("未知的错误").show(true);
        }
    }


    /**
     * Takes the first material whose category id equals categoryId and sets materialId before both
     * loads, since they read it. If none matches, nothing further is requested.
     */
    private void selectMaterial() {
        Materiale materiale;
        for (int i = 0; i < materials.size(); i++) {
            materiale = materials.get(i);
            if (materiale.getCategory_id() == categoryId) {
                materialId = materiale.getId();
                loadTotalQuestionCount();
                loadChapters(String.valueOf(materialId), true);
                return;
            }
        }
    }

    /**
     * Hides the list and the empty view first, so neither shows stale content while loading.
     */
    public void loadMaterials() {
        mTreeNodeView.setVisibility(View.INVISIBLE);
        empty_view.setVisibility(View.GONE);

        CommonDataLoader.getInstance().loadCategoryMaterials(getContext(), this, String.valueOf(categoryId), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                materials = (List) o;
                if (materials != null && materials.size() > 0) {
                    LocalLog.d(this, "book got. size=" + materials.size());
                    // Saved here so the DATA_NO_NET branch can pick the same materials from
                    // storage later.
                    MaterialeStorage.getInstance().saveMateriales(materials);
                    selectMaterial();
                } else {
                    dismissLoading();
                    setLoading(false);
                    if (mErrorPage != null)
                        mErrorPage.setErrorDest("没有对应教材").show(true);
                }

            }

            @Override
            public void onDataFail(DataFailType failType) {
                LocalLog.e(this, "book got fail." + failType.getDesc());
                dismissLoading();
                setLoading(false);
                // DATA_FAIL shows the error page, and DATA_EMPTY shows the empty view. DATA_NO_NET
                // retries from stored materials for this category.
                switch (failType) {
                    case DATA_FAIL: {
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                        empty_view.setVisibility(View.GONE);
                    }
                    break;
                    case DATA_EMPTY: {
                        mErrorPage.show(false);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                    break;
                    case DATA_NO_NET: {
                        empty_view.setVisibility(View.GONE);
                        //选择教材
                        materials = MaterialeStorage.getInstance().getMateriales(String.valueOf(categoryId));
                        if (materials != null && materials.size() > 0) {
                            selectMaterial();
                        } else {
                            dismissLoading();
                            mErrorPage.setErrorDest("没有对应教材").show(true);
                        }
                    }
                    break;
                }
            }

        });
    }

    /**
     * Registered here and unregistered in onDetach, so the pair follows attachment to the
     * activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
    }

    /**
     * Handles the two header views; tree rows go through showChapterActionDialog instead.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.destroy_question_view:
                DestroyQuestionActivity.start(getActivity(), boxId, categoryId);
                MobclickAgent.onEvent(getActivity(), "click_mistakes_havetoeliminate");
                HiidoUtil.onEvent(getActivity(),"click_mistakes_havetoeliminate");
                break;


            case R.id.ll_title_container:
                //弹出对话框,确认是否消灭错题
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setItems(new String[]{"消灭错题", "查看错题", "取消"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // Needs a box id and a selected material. It passes 0 as
                                        // chapter id and 0 as type, where the node dialog passes
                                        // the node's id and 1 or 2.
                                        if (!TextUtils.isEmpty(boxId) && materialId != 0) {
                                            ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(getActivity(), Long.parseLong(boxId), materialId, 0, 0, 5, 4, arrowTitle,false);
                                        }
                                        break;

                                    case 1:
                                        MobclickAgent.onEvent(getContext(), "Wrong_topic_to_view");
                                        HiidoUtil.onEvent(getContext(), "Wrong_topic_to_view");
                                        // Asks for the whole material's wrong questions, with the
                                        // fragment's total error count as the paper size.
                                        openQuestionCollection(boxId, String.valueOf(0), String.valueOf(0), String.valueOf(materialId),
                                                String.valueOf(0), String.valueOf(totalErrorCount), arrowTitle);
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate, so it exists for anything the base class
        // does during creation.
        this.presenter = new WrongQuestionChapterPresenter<>(
                ApiFactory.getInstance().getJApi(),
                ApiFactory.getInstance().getTikuApi()
        );
        super.onCreate(savedInstanceState);
        // Restores the fields only when onSaveInstanceState stored them, which it does only once
        // boxId is set.
        if (savedInstanceState != null && savedInstanceState.containsKey("saved_box_id")) {
            arrowTitle = savedInstanceState.getString("saved_arrow_title");
            boxId = savedInstanceState.getString("saved_box_id");
            categoryId = savedInstanceState.getInt("saved_category_id", 0);
            totalErrorCount = savedInstanceState.getInt("saved_total_error_count", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (boxId != null) {
            outState.putString("saved_arrow_title", arrowTitle);
            outState.putString("saved_box_id", boxId);
            outState.putInt("saved_category_id", categoryId);
            outState.putInt("saved_total_error_count", totalErrorCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_problem_chapter, container, false);


        ButterKnife.bind(this, root);

        initViews();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detached here, before the view goes, to pair with a view lifetime.
        this.presenter.onDetach();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);

        // Cancels a pending chapter build. The task also holds the fragment only weakly.
        if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }
    }

    public void onEventMainThread(CommonMessage data) {
        LogUtils.d(this, "onEventMainThread msg=" + data.type);
    }

    @Override
    public int getLoadViewId() {
        return R.id.view_loading;
    }

    /**
     * readArguments runs first, because loadMaterials and the later loads read categoryId and
     * boxId.
     */
    @Override
    protected void onLoadData() {
        readArguments();
        showLoading();
        setLoading(true);
        loadMaterials();
    }

    public void onEventMainThread(PayMessage data) {
        switch (data.type) {
            default:
                break;
        }
    }

    /**
     * On becoming visible, it shows the spinner if a load is still running, or else rebinds the
     * current tree models. On hiding, it only removes the spinner.
     */
    @Override
    protected void onVisibilityChanged(boolean loading) {
        if (loading) {
            if (isLoading()) {
                showLoading();
            } else {
                refreshTreeView();
            }
        } else {
            dismissLoading();
        }
    }

    private AsyncTask<String, Void, Boolean> asyncTask;

    /**
     * An empty chapter list hides the title header and reuses the DATA_EMPTY branch, showing the
     * empty view.
     */
    private void loadChapters(String materialId, boolean shouldAsync) {
        CommonDataLoader.getInstance().loadChapters(boxId, materialId, "1", getContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                chapters = (List) data;
                if (chapters != null && chapters.size() > 0) {
                    // A new task is made per load, since an AsyncTask can run only once.
                    asyncTask = new MyAsyncTask(WrongQuestionChapterFragment.this);
                    asyncTask.execute();
                } else {
                    titleContainer.setVisibility(View.GONE);
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                mTreeNodeView.setVisibility(View.GONE);
                dismissLoading();
                setLoading(false);

                switch (failType) {
                    case DATA_FAIL: {
                        empty_view.setVisibility(View.GONE);
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                    }
                    break;
                    case DATA_EMPTY: {
                        empty_view.setVisibility(View.VISIBLE);
                    }
                    break;

                    case DATA_NO_NET: {
                        empty_view.setVisibility(View.GONE);
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Holds the fragment weakly, so a slow load does not keep a closed page in memory.
     * doInBackground does the blocking knowledge lookup off the main thread.
     */
    private static class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
        private WeakReference<WrongQuestionChapterFragment> fragmentRef;

        public MyAsyncTask(WrongQuestionChapterFragment f) {
            fragmentRef = new WeakReference<WrongQuestionChapterFragment>(f);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            WrongQuestionChapterFragment f = fragmentRef.get();
            if (f != null) {
                Map<Chapter, List<Knowledge>> chapterWithKnowledges = CommonDataLoader.getInstance().loadChapterKnowledgeMap(f.chapters, UserHelper.getUserPassport(f.getContext()),
                        f.boxId, String.valueOf(f.materialId), "1", f);
                // Combines the chapters with their knowledge map into the models that
                // refreshTreeView binds.
                f.treeModels = ChapterExerciseConverter.toWrongTreeModels(f.chapters, chapterWithKnowledges);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                WrongQuestionChapterFragment f = fragmentRef.get();
                f.mTreeNodeView.setVisibility(View.VISIBLE);

                // Resets the total and counts root chapters only. For example, A (parent null, 3),
                // B (parent 0, 2) and C (parent 5, 4) give 5.
                f.totalErrorCount=0;
                //计算出根节点一章包含的错题总数
                for(Chapter chapter:f.chapters){
                    if(chapter.getParent_id()==null||chapter.getParent_id()==0){
                        f.totalErrorCount+=chapter.getErr_total();
                    }
                }
                f.totalErrorCountView.setText(String.valueOf(f.totalErrorCount));

                f.refreshTreeView();
            }
        }
    }

    /**
     * 错题对话框
     */
    public void showChapterActionDialog(Node node, int position) {
        final ExerciseTreeModel.ChapterOrKnowledge obj = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setItems(new String[]{"消灭错题", "查看错题", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (!TextUtils.isEmpty(boxId) && materialId != 0) {
                            // boxId always holds the text of a long, so this parse succeeds
                            // whenever the guard passes.
                            ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(getActivity(), Long.valueOf(boxId), materialId,
                                    obj.id.intValue(),obj.isKnowledge() ? 2 : 1, 5, 4, obj.name, false);
                        }
                        break;

                    case 1:// 用户确认查看错题后要展示错题集
                        MobclickAgent.onEvent(getContext(), "Wrong_topic_to_view");
                        HiidoUtil.onEvent(getContext(), "Wrong_topic_to_view");
                        // The node's err_total is passed as the paper size, so the view covers
                        // that node's wrong questions.
                        openQuestionCollection(boxId, String.valueOf(obj.isKnowledge() ? 2 : 1), String.valueOf(obj.id.intValue()), String.valueOf(materialId),
                                String.valueOf(0), String.valueOf(obj.err_total), obj.name);
                        break;
                }

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 开始组卷(点击查看)
     */
    private void openQuestionCollection(String boxId, String type, String chapterId, String materialId, String flag,
                                        String numberPaper, final String arrowTitle) {

        CommonDataLoader.getInstance().loadWrongQuestionIds(getContext(), this, boxId, type, chapterId, materialId, flag, numberPaper, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                TotalQuestionIds data = (TotalQuestionIds) o;
                if (data != null && data.question_ids != null && data.question_ids.length > 0) {
                    // Copies each id into a new long array; for example, ids 11 and 12 give {11,
                    // 12}.
                    long[] questionIds = new long[data.question_ids.length];
                    for (int i = 0; i < data.question_ids.length; i++) {
                        questionIds[i] = data.question_ids[i];
                    }
                    // Skips the launch if the fragment is no longer attached when the reply
                    // arrives.
                    if (getActivity() != null) {
                        // With a selected material, a one-element id array is passed; otherwise
                        // the overload without material ids is used.
                        if (WrongQuestionChapterFragment.this.materialId != 0) {
                            String[] materialIds = new String[1];
                            materialIds[0] = String.valueOf(WrongQuestionChapterFragment.this.materialId);
                            ActUtils.toCollectionAct(getActivity(), false, questionIds, 2, WrongQuestionChapterFragment.this.boxId, materialIds, arrowTitle);
                        } else {
                            ActUtils.toCollectionAct(getActivity(), false, questionIds, 2, WrongQuestionChapterFragment.this.boxId, arrowTitle);
                        }
                    }
                } else {
                    // An empty reply and a failed request both end in the same no-wrong-questions
                    // toast.
                    ToastUtils.showShort(getContext(), "暂无错题");
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                ToastUtils.showShort(getContext(), "暂无错题");
            }
        });
    }

}
