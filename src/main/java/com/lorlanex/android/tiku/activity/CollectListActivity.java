/*
 * Shows the user's favourited questions in an expandable list, grouped by second-level category,
 * and opens the questions of a tapped box. Loading is a chain of callbacks. onCreate shows a
 * full-screen loader and fetches the categories, then sends one box-list request per category.
 * When every category has answered, all boxes are indexed by id and a single request fetches their
 * collection totals. Boxes with a positive total are grouped by category for the adapter. The
 * adapter reports child taps to onChildClick, which fetches that box's questions and opens the
 * collection screen, while the requesting flag blocks overlapping fetches.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.adapter.CollectQuestionAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataconverter.CategoriesDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TempErrorRecordTotal;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.bean.CourseSecond;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.MiscUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收藏页面
 */
public class CollectListActivity extends BaseActivity implements CollectQuestionAdapter.OnChildBtnClickListner {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    @BindView(R.id.expandListview)
    ExpandableListView expandListview;

    CollectQuestionAdapter adapter;

    /**
     * Second-level categories keyed by int id, filled in loadCategories; the totals callback reads
     * it so each group header matches its boxes' second-category id.
     */
    private SparseArray<CourseSecond> secondCategoriesById  = new SparseArray<>();
    /**
     * Boxes keyed by int id, filled by cacheBoxes; the totals callback looks up each returned
     * box_id here and writes the count onto that same object.
     */
    private SparseArray<QuestionBox>  boxesById  = new SparseArray<>();
    /**
     * Collects the box lists from every per-category response, in whatever order the responses
     * arrive.
     */
    private List<QuestionBox>     allBoxes              = new ArrayList<>();
    /**
     * groupCategories and groupBoxes are parallel: entry i of this list is the header for list i
     * of groupBoxes, and the adapter receives both.
     */
    private List<CourseSecond>    groupCategories        = new ArrayList<CourseSecond>();
    private List<List<QuestionBox>>    groupBoxes        = new ArrayList<List<QuestionBox>>();
    /**
     * Boxes named in the totals response, before those with a zero total are dropped.
     */
    private List<QuestionBox>         nonEmptyBoxes        = new ArrayList<QuestionBox>();
    // 数据加载计数
    private int categoryCount       = 0; // 分类总数
    /**
     * Counts per-category responses that reached onDataBack, null ones included; when it equals
     * categoryCount the last response has arrived.
     */
    private int loadedCategoryCount = 0; // 已返回题箱数据的分类数

    /**
     * Ids of allBoxes in list order, built by cacheBoxes and joined into a string for the totals
     * request.
     */
    int[]    boxIds;
    /**
     * boxId and boxName hold the last tapped box; onChildClick sets them and the question-fetch
     * success callback reads them.
     */
    private String boxId;
    private String boxName;

    /**
     * True while a question fetch for a tapped box is in flight; onChildClick ignores taps while
     * it is set, and both callbacks of that fetch clear it.
     */
    private boolean requesting;

    /**
     * Sets the page title and makes the back arrow finish the activity.
     */
    private void initViews() {
        mTvMiddleTitle.setText("我的收藏");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The loader stays up across the whole callback chain and is dismissed by whichever branch
     * ends it: content, no content or error.
     */
    private void loadCollectionData() {
        showLoadingFragment(BaseFullLoadingFragment.class);
        loadCategories(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect_list);
        // Binding must come before initViews, which uses the bound title views.
        ButterKnife.bind(this);
        initViews();
        loadCollectionData();
    }

    /**
     * Leaves boxIds untouched on null or empty input. For example, boxes with ids 7 and 12 give
     * boxIds {7, 12} and map 7 and 12 to their boxes. With a repeated id the later box replaces
     * the earlier one in the map, but the id appears twice in the array.
     */
    private void cacheBoxes(List<QuestionBox> boxes) {
        if (null == boxes || boxes.size() <= 0) {
            return;
        }
        boxIds = new int[boxes.size()];
        for (int i = 0; i < boxes.size(); i++) {
            int id = boxes.get(i).getId().intValue();
            boxesById.put(id, boxes.get(i));
            boxIds[i] = id;
        }
    }

    /**
     * 加载各题箱的收藏题数
     */
    private void loadErrorRecordTotals() {
        // The activity is passed both as context and as environment, and the box ids go as one
        // string built by MiscUtils.
        CommonDataLoader.getInstance().getCollectionTotals(
                this,
                this,
                MiscUtils.idsToString(boxIds),
                new IBaseLoadHandler() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onDataBack(Object obj) {
                        // The loader is dismissed first, so every branch below runs with it
                        // hidden.
                        dismissDialogFragment(BaseFullLoadingFragment.class);
                        List<TempErrorRecordTotal> totalList = (List<TempErrorRecordTotal>) obj;
                        if (totalList != null && totalList.size() > 0) {
                            for (TempErrorRecordTotal tt : totalList) {
                                // Each total is matched to its cached box by parsing box_id as an
                                // int, and that same instance is then added to nonEmptyBoxes.
                                QuestionBox qb = boxesById.get(Integer.valueOf(tt.box_id).intValue());
                                qb.total = tt.total;
                                qb.box_id = tt.box_id;
                                nonEmptyBoxes.add(qb);
                            }
                        } else {
                            // With no totals the no-content page is shown, but the code still goes
                            // on and builds an empty list.
                            if (!mErrorPage.isShown()) {
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                            }
                        }
                        // Groups boxes by second-category id and skips those with a total of 0.
                        // For example, A(cat 3, total 5), B(cat 3, total 0) and C(cat 9, total 2)
                        // give {3: [A], 9: [C]}.
                        Map<Integer, List<QuestionBox>> mapBoxes = new HashMap<Integer, List<QuestionBox>>();

                        if(nonEmptyBoxes != null && nonEmptyBoxes.size() > 0){
                            for(QuestionBox b : nonEmptyBoxes) {
                                if (b.total > 0) {
                                    if(mapBoxes.containsKey(b.getSecond_category())) {
                                        mapBoxes.get(b.getSecond_category()).add(b);
                                    } else {
                                        List<QuestionBox> listBoxes = new ArrayList<>();
                                        listBoxes.add(b);
                                        mapBoxes.put(b.getSecond_category(), listBoxes);
                                    }
                                }
                            }
                        }

                        if(mapBoxes.size() > 0) {
                            // HashMap order is unspecified, so group order on screen need not
                            // follow category order. Both lists grow in the same step, which keeps
                            // them aligned.
                            Iterator iter  = mapBoxes.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                groupCategories.add(secondCategoriesById.get((Integer)entry.getKey()));
                                groupBoxes.add((List<QuestionBox>) entry.getValue());
                            }
                        }
                        setupExpandableList();
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        showNetError();
                    }
                });

    }

    /**
     * Builds a new adapter over the parallel group lists and expands every group, so all boxes are
     * visible without tapping.
     */
    private void setupExpandableList() {
        adapter = new CollectQuestionAdapter(this, this, groupCategories, groupBoxes);
        expandListview.setAdapter(adapter); // 为ELV（ExpandListView）设置适配器

        // 一级目录不设置指示图标
        expandListview.setGroupIndicator(null);
        // 默认展开所有分组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandListview.expandGroup(i);
        }

        // Returning true marks the child click as handled by the list. Opening a box goes through
        // the adapter's call to onChildClick instead.
        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView expandableListView, View v, int i, int i2, long l) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView, v, i, i2);
                return true;
            }
        });
    }

    /**
     * This is the shared failure path. The isShown check keeps several failing requests, one per
     * category, from setting the error page again.
     */
    public void showNetError() {
        dismissDialogFragment(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }
    }

    /**
     * 获取所有的分类
     */
    private void loadCategories(final IEnvironment env) {
        // The app id from Manifest goes with the request, and the raw list is converted into
        // second-level categories.
        CourseDataLoader.getInstance().loadCategories(getApplicationContext(), env,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object obj) {
                        List<CourseSecond> tempCourseSeconds = null;
                        List categories = (List) obj;
                        tempCourseSeconds = CategoriesDataConverter
                                .convertToSecondCategories(categories);
                        // categoryCount is set before any box request is sent, so the count check
                        // in those callbacks already has its target. For each category, its id is
                        // stored and one box request is sent.
                        if (tempCourseSeconds.size() > 0) {
                            categoryCount = tempCourseSeconds.size();
                            for (CourseSecond courseSecond : tempCourseSeconds) {
                                secondCategoriesById.put(courseSecond.getId().intValue(), courseSecond);
                                loadBoxesForCategory(env,
                                        courseSecond.getId().longValue());
                            }
                        } else {
                            dismissDialogFragment(BaseFullLoadingFragment.class);
                            if (!mErrorPage.isShown()) {
                                mErrorPage
                                        .setErrorDest(
                                                getResources()
                                                        .getString(
                                                                R.string.common_no_content))
                                        .show(true);
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        showNetError();
                    }
                }, Manifest.getAppId(getApplicationContext()));
    }

    /**
     * Requests the boxes of one category, passing its id as a decimal string.
     */
    private void loadBoxesForCategory(IEnvironment env, long categoryId) {
        CourseDataLoader.getInstance().getQuestionBoxList(getApplicationContext(), env,
                new IBaseLoadHandler() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onDataBack(Object obj) {

                        // A null response still counts as answered, so one empty category does not
                        // stop the chain.
                        if (obj != null) {
                            List<QuestionBox> arrBoxes = (List<QuestionBox>) obj;
                            allBoxes.addAll(arrBoxes);
                            loadedCategoryCount++;
                        } else {
                            loadedCategoryCount++;
                        }
                        // Only the response that brings the counter up to categoryCount goes on.
                        // With 3 categories, the third response caches the boxes and requests
                        // totals, or shows no content if none came back.
                        if (loadedCategoryCount == categoryCount) {
                            if (allBoxes != null && allBoxes.size() > 0) {
                                cacheBoxes(allBoxes);
                                loadErrorRecordTotals();
                            } else {
                                dismissDialogFragment(BaseFullLoadingFragment.class);
                                if (!mErrorPage.isShown()) {
                                    mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        showNetError();
                    }
                }, ""+categoryId);
    }

    /**
     * sourceType and num are sent as strings. onChildClick passes "0" and the box's total.
     */
    public void openCollectionQuestions(final String boxId,
                                        String sourceType, String num) {
        requesting = true;
        CommonDataLoader.getInstance().getCollectionQuestions(this, this, boxId, sourceType, num,
                new IBaseLoadHandler() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onDataBack(Object obj) {
                        List<Question> questions = (List<Question>) obj;
                        // A null or empty list goes to this handler's own onDataFail with
                        // DATA_EMPTY, which only clears requesting, so no screen opens.
                        if (null == questions || questions.size() == 0) {
                            this.onDataFail(DataFailType.DATA_EMPTY);
                            return;
                        }
                        // Question ids are collected in response order for the next screen.
                        long[] ids = new long[questions.size()];
                        for (int i = 0; i < questions.size(); i++) {
                            ids[i] = questions.get(i).id;
                        }
                        // The box id and name come from the fields set by onChildClick, not from
                        // the method parameter.
                        ActUtils.toCollectionAct(CollectListActivity.this,
                                false, ids, 1, CollectListActivity.this.boxId,
                                CollectListActivity.this.boxName);
                        requesting = false;
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        requesting = false;
                    }
                });
    }


    /**
     * The adapter calls this when a child is tapped. The method returns at once while a fetch is
     * pending. Otherwise it logs analytics events, takes the child box, stores its id and name,
     * and requests its questions using the box total as the count.
     */
    @Override
    public void onChildClick(View convertView, final int groupPosition,
                             final int childPosition) {
        if(requesting){
            return ;
        }
        MobclickAgent.onEvent(this, "my_favorite");
        HiidoUtil.onEvent(this, "my_favorite");
        QuestionBox qb = adapter.getChild(groupPosition, childPosition);
        boxId = qb.box_id;
        boxName = qb.getName();
        Log.w("CollectListActivity", "box_id=" + qb.box_id);
        openCollectionQuestions(this.boxId, String.valueOf(0), String.valueOf(qb.total));
    }
}
