/*
 * Shows the exam categories as an expandable list, with level-1 categories as groups and level-2
 * categories as their children. onCreate reads the launch extras, sets up the title bar and calls
 * loadCategories. That method reads the stored list when offline, or asks CourseDataLoader when
 * online and replaces the stored list with any non-empty result. Either path builds a
 * SelectExamConverter and passes its groups and child map to a new SelectExamAdapter. An empty or
 * failed load shows the error page, and its retry click hides the page and loads again; tapping a
 * child starts TIntentService with that category id, opens EditSubjectActivity and finishes this
 * screen.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.service.TIntentService;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectExamActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.btn_title_right)
    Button btnTitleRight;

    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    @BindView(R.id.expandListview)
    ExpandableListView mExpandableListView;

    @BindView(R.id.select_exam_header)
    RelativeLayout rlytHeader;

    /**
     * Created anew by setupAdapter on each successful load and null until then.
     */
    private SelectExamAdapter adapter;

    /**
     * Flat list from the last load with both levels mixed; SelectExamConverter splits it into
     * groups and children.
     */
    private List<Categories> categories;

    /**
     * Set from the "isRegister" extra; it picks the title bar layout in initTitleBar and whether
     * onActivityResult forwards its result data.
     */
    private boolean isRegister;
    /**
     * Set from the "changeIntentExam" extra; its negation is the last argument given to
     * EditSubjectActivity.start.
     */
    private boolean changeIntentExam = false;

    /**
     * showLoading runs before the branch, and each branch calls dismissLoading itself: the local
     * path at once, the network path inside its handler.
     */
    private void loadCategories() {

        showLoading();

        if (!NetUtils.isNetConnected(this)) {

            loadLocalCategories();

        } else {
            loadNetworkCategories();
        }
    }

    /**
     * Offline path: a null or empty stored list shows the no-network message, because nothing can
     * be listed without a connection.
     */
    private void loadLocalCategories() {

        categories = CategoriesStorage.getInstance().getCategories();
        dismissLoading();
        if (null == categories || categories.size() == 0) {
            showErrorPage(R.string.common_no_net);
        } else {
            SelectExamConverter examConverter = new SelectExamConverter(categories);
            setupAdapter(examConverter);
        }
    }

    /**
     * dismissLoading comes first in both callbacks so the spinner never stays up. A non-empty list
     * replaces the stored one and is displayed; a null or empty list shows the no-content message,
     * and a failure shows the data-error message.
     */
    private void loadNetworkCategories() {
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object obj) {

                dismissLoading();

                if (null != obj) {

                    List<Categories> dao = (List<Categories>) obj;

                    if (dao.size() != 0) {

                        categories = dao;

                        //update local storage
                        CategoriesStorage.getInstance().clear();
                        // clear runs first so saveCategories writes into an empty store, leaving
                        // the stored list equal to this response for later offline loads.
                        CategoriesStorage.getInstance().saveCategories(categories);
                        //end update

                        SelectExamConverter examConverter = new SelectExamConverter(categories);
                        setupAdapter(examConverter);

                    } else {
                        showErrorPage(R.string.common_no_content);
                    }
                } else {
                    showErrorPage(R.string.common_no_content);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                showErrorPage(R.string.common_data_error);
            }
        };
        // The result arrives only through the handler callbacks above; the app id from Manifest is
        // passed along with the request.
        CourseDataLoader.getInstance().loadCategories(getApplicationContext(), this, handler, Manifest.getAppId(this));
    }

    /**
     * In register mode the title is centred and the arrow title hidden; otherwise the arrow title
     * becomes a back button with a drawable and this click listener. The right button is always
     * hidden, though it still gets a listener.
     */
    private void initTitleBar() {

        if (isRegister) {
            mTvMiddleTitle.setVisibility(View.VISIBLE);
            mTvMiddleTitle.setText("\u9009\u62e9\u8003\u8bd5");
            mTvArrowTitle.setVisibility(View.INVISIBLE);
            mTvMiddleTitle.setTextColor(getResources().getColor(R.color.common_text_color_333333));
        } else {
            mTvMiddleTitle.setText("\u9009\u62e9\u8003\u8bd5");
            mTvArrowTitle.setOnClickListener(this);
            mTvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_333333));
            Drawable img_back = getResources().getDrawable(R.drawable.selector_common_back);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
            // intrinsic size is used.
            img_back.setBounds(0, 0, img_back.getIntrinsicWidth(), img_back.getIntrinsicHeight());
            mTvArrowTitle.setCompoundDrawables(img_back, null, null, null);
        }
        rlytHeader.setBackgroundColor(getResources().getColor(android.R.color.white));
        btnTitleRight.setVisibility(View.INVISIBLE);
        btnTitleRight.setText("\u5b8c\u6210");
        btnTitleRight.setOnClickListener(this);
    }

    /**
     * The message is the given text, a comma, then the retry text; the click listener routes taps
     * to onClick.
     */
    private void showErrorPage(int textId) {
        mErrorPage.setErrorDest(getResources().getString(textId)).appendDest(",")
                .appendDest(getResources().getString(R.string.retry)).show(true);
        mErrorPage.setOnClickListener(this);
    }

    @Override
    protected boolean isBaseFeatureEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK closes this screen; outside register mode the
        // returned data is passed on to this screen's caller first. Any other result goes to the
        // superclass.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (!isRegister) {
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // Retry hides the error page and reloads through the same offline/online choice.
        if (viewId == R.id.iv_error_page) {
            mErrorPage.show(false);
            loadCategories();
        } else if (viewId == R.id.tv_arrow_title) {
            onBackPressed();
        }
        // The tracking call runs for every click, after the click is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_exam);
        ButterKnife.bind(this);

        // Extras are read before initTitleBar, which depends on isRegister.
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        changeIntentExam = getIntent().getBooleanExtra("changeIntentExam", false);

        // A null indicator removes the default group arrow; SelectExamAdapter draws its own arrow
        // image.
        mExpandableListView.setGroupIndicator(null);

        initTitleBar();

        loadCategories();
    }

    /**
     * 启动入口
     *
     * @param isRegister true - 注册
     * @param context
     */
    public static void start(Context context, boolean isRegister) {
        // Only isRegister is put, so changeIntentExam reads as false; FLAG_ACTIVITY_NEW_TASK lets
        // a non-activity context start this screen.
        Intent intent = new Intent(context, SelectExamActivity.class);
        intent.putExtra("isRegister", isRegister);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 通过路由启动
     *
     * @param context 跳转上下文
     */
    public static void startByRouter(Context context, boolean isRegister) {
        // Same extra and flag as start, but dispatched as a URI request to the "/selectExam" path.
        DefaultUriRequest uriRequest = new DefaultUriRequest(context, "/selectExam");
        uriRequest.putExtra("isRegister", isRegister);
        uriRequest.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uriRequest.start();
    }

    /**
     * The listener captures the converter, so the click positions map to the same group list and
     * child map the adapter shows.
     */
    private void setupAdapter(final SelectExamConverter converter) {

        adapter = new SelectExamAdapter(this, converter.getGroups(), converter.getChildrenMap());

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @SensorsDataInstrumented
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Categories group = converter.getGroups().get(groupPosition);
                // Children are looked up by the group's id, the same key mapChildrenByGroup uses.
                Categories one = converter.getChildrenMap().get(group.getId()).get(childPosition);

                TIntentService.startWithCategoryId(SelectExamActivity.this, String.valueOf(one.getId()));
                //进入选择科目
                EditSubjectActivity.start(SelectExamActivity.this, one.getId(), one.getName(), false ,!changeIntentExam);


                // Finishing right after starting EditSubjectActivity removes this screen from the
                // back stack.
                finish();
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                // Returning true marks the child click as handled.
                return true;
            }
        });

        mExpandableListView.setAdapter(adapter);
    }

    /**
     * Splits a flat category list into groups and a child map. For example, [A(id 705, level 1),
     * B(level 2, parent 705), C(level 2, parent 999)] gives groups [A] with the ic_gongcheng icon
     * and the map {705: [B]}; C has no level-1 parent and is dropped.
     */
    static class SelectExamConverter {

        SelectExamConverter(List<Categories> categories) {
            // Groups must be built first, because mapChildrenByGroup iterates over them.
            this.groups = collectGroups(categories);
            this.childrenMap = mapChildrenByGroup(categories, this.groups);
        }

        /**
         * For each group, collects the level-2 items whose parent_id equals the group id, in
         * source order. A group with no children still gets an empty list, which SelectExamAdapter
         * relies on when it reads the list size. The work is groups times items.
         */
        private Map<Long, List<Categories>> mapChildrenByGroup(List<Categories> categories, ArrayList<Categories> groups) {

            Map<Long, List<Categories>> map = new HashMap<>();

            for (Categories group : groups) {

                List<Categories> childsTmp = new ArrayList<>();

                for (Categories item : categories) {
                    if (item.getLevel() == 2 &&
                            group.getId().equals(item.getParent_id())) {
                        childsTmp.add(item);
                    }
                }

                map.put(group.getId(), childsTmp);
            }
            return map;
        }


        private ArrayList<Categories> groups;

        ArrayList<Categories> getGroups() {
            return groups;
        }

        private Map<Long, List<Categories>> childrenMap;

        private ArrayList<Categories> collectGroups(List<Categories> categories) {

            ArrayList<Categories> data = new ArrayList<>();

            for (Categories item : categories) {
                if (item.getLevel() == 1) {

                    // The icon is stored on the Categories object itself, and
                    // SelectExamAdapter.getGroupView reads it back through getIconRes.
                    data.add(item);

                    // icon per exam category
                    switch (item.getId().intValue()) {
                        case 5593:
                            item.setIconRes(R.mipmap.icon_teacher);
                            break;
                        case 5638:
                            item.setIconRes(R.mipmap.ic_xueli);
                            break;
                        case 5597:
                            item.setIconRes(R.mipmap.ic_caijing);
                            break;
                        case 5635:
                            item.setIconRes(R.mipmap.ic_zige);
                            break;
                        case 5591:
                            item.setIconRes(R.mipmap.ic_yiwei);
                            break;
                        case 705:
                            item.setIconRes(R.mipmap.ic_gongcheng);
                            break;
                        // Any level-1 id not listed above gets this default icon.
                        default:
                            item.setIconRes(R.mipmap.ic_zhicheng);
                    }
                }
            }
            // A second pass also attaches each group's level-2 items to the group's own children
            // list, separate from the child map.
            for (Categories group : data) {
                for (Categories item : categories) {
                    if (item.getLevel() == 2 &&
                            group.getId().equals(item.getParent_id())) {
                        // A missing or empty list is replaced by a fresh one holding this item; a
                        // non-empty list is appended to.
                        if (group.getChildren() == null || group.getChildren().size() == 0) {
                            List<Categories> childs = new ArrayList<>();
                            childs.add(item);
                            group.setChildren(childs);
                        } else {
                            group.getChildren().add(item);
                        }
                    }
                }
            }
            return data;
        }

        Map<Long, List<Categories>> getChildrenMap() {
            return childrenMap;
        }
    }
}
