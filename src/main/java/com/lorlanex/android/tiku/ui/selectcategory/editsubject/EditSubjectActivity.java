/*
 * Lets the user choose question boxes under one second-level category and saves the choice.
 * Loading runs as a chain: third-level children come from local storage, their boxes from the
 * server, then the user's permissions for those boxes. Each remote step falls back to local
 * storage when it fails or returns nothing, and an empty fallback shows a retry page. Boxes and
 * their permission codes sit in questionBoxes, which refreshSelectedList splits into chosen and
 * remaining lists for the adapter. Confirming stores the chosen boxes; when the category differs
 * from the stored one, it also saves it remotely and subscribes to push before exiting.
 */
package com.lorlanex.android.tiku.ui.selectcategory.editsubject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.android.tiku.chengrengaokao.R.id;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataconverter.CategoriesDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.push.HQPushClient;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.QuestionBoxStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.PermissionTwo;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

public class EditSubjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Box ids dropped by filterExcludedBoxes, and only for boxes whose second category is 7484.
     */
    private static final int[] excludeIds = new int[]{9582, 9583, 9584};

    private int secondCategoryId;
    private String secondCategoryName;
    /**
     * Shared by the load chain: it is replaced by the remote or stored box list, filtered, given
     * permission codes by applyPermissions, and read by loadPermissions and refreshSelectedList.
     */
    private List<QuestionBox> questionBoxes = new ArrayList<>();
    private CryErrorPage errorPage;
    private RecyclerView recyclerView;
    private EditSubjectRecycleAdapter adapter;
    /**
     * Read from the intent with a default of true; saveAndExit uses it to choose between opening
     * the home screen and just finishing.
     */
    private boolean jumpToHome;

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_subject);

        recyclerView = (RecyclerView) findViewById(R.id.edit_subject_parent_recycler_view);
        errorPage = (CryErrorPage) findViewById(R.id.edit_subject_error_page);
        findViewById(R.id.left_title_view).setOnClickListener(this);
        findViewById(R.id.right_title_view).setOnClickListener(this);


        secondCategoryName = getIntent().getStringExtra("extra_second_category_name");
        // start sends the id as a long, and it is narrowed to int here; a missing extra gives 0.
        secondCategoryId = (int) getIntent().getLongExtra("extra_second_category", 0);

        jumpToHome = getIntent().getBooleanExtra("extra_is_jump_to_home", true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EditSubjectRecycleAdapter(this, secondCategoryName);
        recyclerView.setAdapter(adapter);

        // Starts the load chain; the adapter stays empty until refreshSelectedList fills it.
        loadCategories();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title_view: {
                finish();
            }
            break;
            case R.id.right_title_view: {
                if (adapter != null) {
                    List<QuestionBox> allChooseList = adapter.getAlreadyChooseList();
                    if (allChooseList != null && allChooseList.size() > 0) {
                        boolean isCurrBox = false;
                        // Read before setSecondCategoryId below overwrites it, so the comparison
                        // further down sees the previously stored category.
                        String selectCategories = EduPrefStore.getInstance().getSecondCategory(getApplicationContext());
                        EduPrefStore.getInstance().saveChosenBoxes(getApplicationContext(), secondCategoryId, allChooseList);
                        EduPrefStore.getInstance().setSecondCategoryId(getApplicationContext(), String.valueOf(secondCategoryId));
                        EduPrefStore.getInstance().setSecondCategoryName(getApplicationContext(), secondCategoryName);

                        String currBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(getApplicationContext());
                        // With no current box stored, "0" is compared instead, so unless a chosen
                        // box has id 0 the first chosen box becomes current.
                        if (TextUtils.isEmpty(currBoxId)) {
                            currBoxId = "0";
                        }
                        // Checks whether the stored current box is still among the chosen ones.
                        // For example, current 42 with chosen ids [17, 42] keeps 42, while chosen
                        // [17, 30] makes 17 current along with its category id.
                        for (QuestionBox box : allChooseList) {
                            long id = box.getId();
                            if (id == Long.valueOf(currBoxId)) {
                                isCurrBox = true;
                                break;
                            } else {
                                isCurrBox = false;
                            }
                        }
                        if (!isCurrBox) {
                            EduPrefStore.getInstance().setCurrentQuestionBoxId(getApplicationContext(), allChooseList.get(0).getId() + "");
                            EduPrefStore.getInstance().setQuestionBoxCategoryId(getApplicationContext(), allChooseList.get(0).getCategory_id() + "");
                        }
                        // A category that differs from the stored one needs the remote save and
                        // push subscription first; the same category goes straight to saveAndExit.
                        if (!selectCategories.equals(String.valueOf(secondCategoryId))) {
                            subscribeAndSave(allChooseList);
                        } else {
                            saveAndExit(allChooseList);
                        }
                    } else {
                        // An empty choice is rejected with a toast and nothing is stored.
                        ToastUtils.showShort(getApplicationContext(), "至少选择一个考试科目!");
                    }
                }

            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Removes boxes from the given list in place through its iterator and returns that same list,
     * logging the size before and after. Because the ids in excludeIds are distinct, remove runs
     * at most once per box; a repeated id would make the iterator throw IllegalStateException.
     */
    private List<QuestionBox> filterExcludedBoxes(List<QuestionBox> question) {
        LogUtils.d(this, String.format("except pool:" + Arrays.toString(excludeIds) + ", original size=%d", question.size()));
        ListIterator<QuestionBox> iterator = question.listIterator();
        while (iterator.hasNext()) {
            QuestionBox next = iterator.next();
            for (int i = 0; i < excludeIds.length; i++) {
                // 二级分类 7484 下排除这几个题库
                if (next.getSecond_category() == 7484 && excludeIds[i] == next.getId()) {
                    iterator.remove();
                }
            }
        }
        LogUtils.d(this, String.format(Locale.CHINESE, "after filter size=%d", question.size()));
        return question;
    }

    private void loadCategories() {
        // Children are read only from local storage, with 3 as the level argument; no network call
        // is made at this step.
        List<Categories> thirdCategorieList = CategoriesStorage.getInstance().getChildCategories(String.valueOf(secondCategoryId), 3);
        handleCategories(thirdCategorieList);
    }

    private void handleCategories(List<Categories> thirdList) {
        // An empty id string leaves nothing to query, so the loading dialog is closed and an error
        // page is shown without setting a retry listener.
        String categoriesIds = CategoriesDataConverter.getCategoryIds(thirdList);
        if (StringUtils.isEmpty(categoriesIds)) {
            dismissDialogFragment(BaseFullLoadingFragment.class);
            showErrorMessage("没有查找到相关科目QAQ");
            return;
        }
        loadCourses(thirdList, categoriesIds);
    }

    private void loadCourses(final List<Categories> thirdCategorieList, String
            categoriesIds) {
        showLoading();
        // A null or empty result is routed to onDataFail, so every failure closes loading and
        // falls back to the boxes stored locally for these categories.
        final IBaseLoadHandler iBaseLoadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                if (obj == null) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                questionBoxes = (List<QuestionBox>) obj;
                if (questionBoxes.size() == 0) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                // The ids are joined before filterExcludedBoxes runs, so the permission request
                // gets the ids of the unfiltered list.
                final String boxIds = CategoriesDataConverter.getBoxIds(questionBoxes);
                if (StringUtils.isEmpty(boxIds)) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                questionBoxes = filterExcludedBoxes(questionBoxes);
                //保存下题库
                QuestionBoxStorage.getInstance().saveBoxes(questionBoxes);
                loadCourseData(boxIds);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                loadQuestionBoxes(thirdCategorieList);
            }
        };
        CourseDataLoader.getInstance().getQuestionBoxList(getApplicationContext(), this, iBaseLoadHandler, categoriesIds);
    }

    /**
     * Fallback for the remote box list: reads stored boxes for the child category ids. If there
     * are none, it shows a retry page whose click hides the page, clears its own listener and
     * restarts from handleCategories, which tries the remote fetch again.
     */
    private void loadQuestionBoxes(final List<Categories> thirdList) {
        List<String> categoryIds = new ArrayList<>();
        for (Categories item : thirdList) {
            categoryIds.add(item.getId().toString());
        }
        questionBoxes = QuestionBoxStorage.getInstance().getBoxesByCategoryIds(categoryIds);
        if (questionBoxes == null || questionBoxes.size() == 0) {
            showErrorMessage("没有查找到相关科目QAQ，点击重试");
            errorPage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    errorPage.setVisibility(View.GONE);
                    errorPage.setOnClickListener(null);
                    recyclerView.setVisibility(View.VISIBLE);
                    handleCategories(thirdList);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }

        String boxIds = CategoriesDataConverter.getBoxIds(questionBoxes);
        loadCourseData(boxIds);
    }

    private void loadCourseData(final String boxIds) {
        // Request parameters are the user's passport, sent as token, and the box id string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserHelper.getUser(this).getPassport());
        params.put("box_ids", boxIds.toString());
        IBaseLoadHandler courseHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                // 这里顺便加载了商品的权限信息
                if (obj != null) {
                    List<Permission> permissionList = (List<Permission>) obj;
                    applyPermissions(permissionList);
                }
                // Runs even for a null result, in which case the boxes keep whatever permission
                // values they already carry.
                refreshSelectedList();
                dismissLoading();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                loadPermissions(boxIds);
            }
        };
        CourseDataLoader.getInstance().getPermissionList(getApplicationContext(), this, courseHandler, params);
    }

    /**
     * Fallback for the permission request: looks up stored permissions by user id for every box in
     * questionBoxes. With none found, it shows a retry page that reopens loading and repeats the
     * remote request with the same box ids. Otherwise it applies them and refreshes the lists.
     */
    private void loadPermissions(final String boxIds) {
        List<String> idList = new ArrayList<>();
        for (QuestionBox item : questionBoxes) {
            idList.add(item.getId().toString());
        }

        int userId = UserHelper.getUserId(this);
        List<Permission> permissions = PermissionStorage.getInstance().getPermissions(userId, idList);

        if (permissions == null || permissions.size() == 0) {
            showErrorMessage("获取权限失败QAQ，点击重试");
            errorPage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    showLoading();
                    errorPage.setVisibility(View.GONE);
                    errorPage.setOnClickListener(null);
                    recyclerView.setVisibility(View.VISIBLE);
                    loadCourseData(boxIds);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            applyPermissions(permissions);
            refreshSelectedList();
        }

    }

    /**
     * Indexes permissions by id, then gives every box in questionBoxes a code; when an id repeats
     * in the list, the later entry replaces the earlier one in the map.
     */
    private void applyPermissions(List<Permission> permissionList) {
        Map<Integer, Permission> permissionMap = new HashMap<>();
        for (Permission permission : permissionList) {
            permissionMap.put(permission.getId(), permission);
        }

        // 权限值：0 无权限信息或单独授权，1 有权限，2 无权限
        for (QuestionBox qb : questionBoxes) {
            Permission permission = permissionMap.get(qb.getId().intValue());
            if (permission == null) {
                qb.setPermission(0);
                continue;
            }
            // A non-null getPermisson value yields code 0. Otherwise the PermissionTwo entries
            // decide: with two or more, code 1 if either of the first two grants and 2 if neither
            // does, and later entries are ignored; with one, that entry alone decides. For
            // example, [false, true] gives 1 and [false] gives 2.
            Object per = permission.getPermisson();
            if (per != null) {
                qb.setPermission(0);
            } else {
                List<PermissionTwo> pertwos = permission.getPermissionTwos();
                if (pertwos.size() > 1) {
                    if (pertwos.get(0).getPermission() || pertwos.get(1).getPermission()) {
                        qb.setPermission(1);
                    } else {
                        qb.setPermission(2);
                    }
                } else {
                    Boolean permi = pertwos.get(0).getPermission();
                    if (permi) {
                        qb.setPermission(1);
                    } else {
                        qb.setPermission(2);
                    }
                }

            }
        }
    }

    /**
     * Splits questionBoxes for the adapter. The chosen list holds the stored boxes for this
     * category whose ids still appear in questionBoxes, in stored order, as the stored objects
     * themselves; the other list holds the remaining loaded boxes. For example, loaded [1, 2, 3]
     * with stored [3, 5] give chosen [3] and remaining [1, 2]. With nothing stored the chosen list
     * is null; when every stored box is gone it is empty. In both cases all loaded boxes show as
     * remaining.
     */
    private void refreshSelectedList() {
        List<QuestionBox> allBoxList = questionBoxes;
        List<QuestionBox> normalBoxList = null;
        List<QuestionBox> savedBoxList = EduPrefStore.getInstance().getQuestionBoxes(getApplicationContext(), secondCategoryId);
        if (savedBoxList != null && !savedBoxList.isEmpty()) {
            normalBoxList = new ArrayList<>();
            for (QuestionBox saved : savedBoxList) {
                boolean has = false;
                for (QuestionBox item : questionBoxes) {
                    if (saved.getId().longValue() == item.getId().longValue()) {
                        has = true;
                        break;
                    }
                }

                if (has) {
                    normalBoxList.add(saved);
                }
            }

            if (normalBoxList.size() > 0) {
                allBoxList = new ArrayList<>();
                for (QuestionBox item : questionBoxes) {
                    boolean has = false;
                    for (QuestionBox box : normalBoxList) {
                        if (item.getId().longValue() == box.getId().longValue()) {
                            has = true;
                            break;
                        }
                    }

                    if (!has) {
                        allBoxList.add(item);
                    }
                }
            } else {
                allBoxList = questionBoxes;
            }
        }

        adapter.setLists(normalBoxList, allBoxList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the list behind the error page; the retry handlers reverse this.
     */
    private void showErrorMessage(String msg) {
        recyclerView.setVisibility(View.GONE);
        errorPage.setVisibility(View.VISIBLE);
        errorPage.setErrorDest(msg);
    }

    /**
     * Saves the category remotely, and only on success does it persist locally, exit and subscribe
     * to this exam's push topic. On failure it shows a toast and stays, so confirm can be tapped
     * again.
     */
    private void subscribeAndSave(final List<QuestionBox> alreadyChooseList) {
        showLoading();
        CommonDataLoader.getInstance().saveSecondCategory(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                dismissLoading();
                saveAndExit(alreadyChooseList);
                // 订阅推送
                HQPushClient.subscribeTopic(getApplicationContext(), getString(R.string.push_subscribe_examid_string, secondCategoryId + ""));
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                ToastUtils.showShort(getApplicationContext(), "保存考试科目失败");
            }
        }, secondCategoryId + "");
    }

    /**
     * Joins ids with commas and no trailing separator: ids 12 and 34 give "12,34", and an empty
     * list stores an empty string.
     */
    private void saveBoxIds(List<QuestionBox> list) {
        StringBuilder boxIds = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            QuestionBox box = list.get(i);
            boxIds.append(box.getId());
            if (i < list.size() - 1) {
                boxIds.append(",");
            }
        }
        EduPrefStore.getInstance().setChosenBoxIds(getApplicationContext(), boxIds.toString());
    }

    /**
     * Persists the category and box ids, starts the update service and posts two events that
     * announce the category switch. It then sets an OK result for the caller that used
     * startActivityForResult before leaving.
     */
    private void saveAndExit(List<QuestionBox> allChooseList) {
        EduPrefStore.getInstance().setSecondCategoryId(getApplicationContext(), String.valueOf(secondCategoryId));
        saveBoxIds(allChooseList);
        MyIntentService.startUpdate(getApplicationContext());

        CommonMessage message = new CommonMessage(CommonMessage.Type.ON_SWITCH_CATEGORY);
        EventBus.getDefault().post(message);

        LogicMessage message2 = new LogicMessage(LogicType.ON_CHANGE_SECOND_CATEGORY_ID);
        EventBus.getDefault().post(message2);

        setResult(RESULT_OK);
        if (jumpToHome) {
            ActUtils.startHomeAct(this, true);
        } else {
            finish();
        }

    }

    /**
     * Launches the screen for a result with request code 0, which is why an Activity is required;
     * when isFinishCurAct is true the caller is finished right after the launch.
     */
    public static void start(Activity context, long secondId, String secondName, boolean isFinishCurAct, boolean jumpToHome) {
        Intent intent = new Intent(context, EditSubjectActivity.class);
        intent.putExtra("extra_second_category", secondId);
        intent.putExtra("extra_second_category_name", secondName);
        intent.putExtra("extra_is_jump_to_home", jumpToHome);
        context.startActivityForResult(intent, 0);
        if (isFinishCurAct) {
            context.finish();
        }
    }
}
