/*
 * Shows only the level-2 categories as a flat RecyclerView list, with no grouping. onCreate reads
 * the extras, hides the back view in forced mode and builds SelectJustExamAdapter once with
 * changeIntentExam. It then calls loadCategories, which uses the stored list when offline or
 * CourseDataLoader when online. Both paths filter to level 2 and push the result into the existing
 * adapter; network results also replace the stored list, unfiltered. An empty or failed load shows
 * the error page, and clicking it loads again.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectJustExamActivity extends BaseActivity implements View.OnClickListener {

    private SelectJustExamAdapter adapter;

    private List<Categories> categories;

    private CryErrorPage errorPage;

    /**
     * Set from the "changeIntentExam" extra and passed to the adapter when it is built.
     */
    private boolean changeIntentExam = false;


    private void loadCategories() {

        showLoading();

        if (!NetUtils.isNetConnected(this)) {

            loadLocalCategories();
        } else {

            loadNetworkCategories();
        }
    }

    /**
     * Offline path: an empty filtered list shows the no-content message here, not the no-network
     * one.
     */
    private void loadLocalCategories() {

        categories = filterLevelTwo(CategoriesStorage.getInstance().getCategories());
        dismissLoading();
        if (null == categories || categories.size() == 0) {
            showErrorPage(R.string.common_no_content);
        } else {

            // The adapter already exists because onCreate builds it before loadCategories.
            adapter.setData(categories);
            adapter.notifyDataSetChanged();

        }

    }

    private void loadNetworkCategories() {

        IBaseLoadHandler handler = new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object obj) {

                dismissLoading();

                if (null != obj) {


                    List<Categories> dao = (List<Categories>) obj;

                    if (dao.size() != 0) {
                        //update local storage
                        CategoriesStorage.getInstance().clear();
                        // The whole response is stored unfiltered, so other screens that read
                        // CategoriesStorage still see the level-1 entries.
                        CategoriesStorage.getInstance().saveCategories(dao);
                        categories = filterLevelTwo(dao);
                        //end update

                        adapter.setData(categories);
                        adapter.notifyDataSetChanged();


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
        CourseDataLoader.getInstance().loadCategories(getApplicationContext(), this, handler, Manifest.getAppId(this));
    }

    /**
     * The message is the given text, a comma, then the retry text; clicks on the page go to
     * onClick.
     */
    private void showErrorPage(int textId) {
        errorPage.setErrorDest(getResources().getString(textId)).appendDest(",")
                .appendDest(getResources().getString(R.string.retry)).show(true);
        errorPage.setOnClickListener(this);
    }

    @Override
    protected boolean isBaseFeatureEnabled() {
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // The back view finishes the screen directly.
        if (viewId == R.id.left_title_view) {
            finish();
        } else if (viewId == R.id.iv_error_page) {
            errorPage.show(false);
            loadCategories();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_just_exam);

        View backView = findViewById(R.id.left_title_view);
        // An INVISIBLE view receives no touches, so in forced mode the back click cannot happen.
        if (getIntent().getBooleanExtra("forceChooseExam", false)) {
            backView.setVisibility(View.INVISIBLE);
        }

        changeIntentExam = getIntent().getBooleanExtra("changeIntentExam",false);
        errorPage = findViewById(R.id.error_page);
        RecyclerView recyclerView = findViewById(R.id.select_exam_recycle_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built before loadCategories, because both load paths call setData on it.
        adapter = new SelectJustExamAdapter(this,changeIntentExam);
        recyclerView.setAdapter(adapter);

        backView.setOnClickListener(this);
        loadCategories();
    }

    /**
     * 启动入口
     *
     * @param isRegister true - 注册
     * @param context
     * @param isForce 是否强制选择考试
     */
    public static void start(Context context, boolean isRegister, boolean isForce) {
        // isRegister and forceChooseExam are put, but not changeIntentExam, so it reads as false.
        Intent intent = new Intent(context, SelectJustExamActivity.class);
        intent.putExtra("isRegister", isRegister)
              .putExtra("forceChooseExam", isForce);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 通过路由启动
     *
     * @param context 跳转上下文
     */
    public static void startByRouter(Context context, boolean isRegister, boolean isForce) {
        // Same extras and flag as start, dispatched as a URI request to "/selectJustExam".
        DefaultUriRequest uriRequest = new DefaultUriRequest(context, "/selectJustExam");
        uriRequest.putExtra("isRegister", isRegister);
        uriRequest.putExtra("forceChooseExam", isForce);
        uriRequest.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uriRequest.start();
    }

    /**
     * Keeps the level-2 items in source order; for example, [level 1, level 2 a, level 2 b] gives
     * [a, b].
     */
    private List<Categories> filterLevelTwo(List<Categories> source) {
        List<Categories> res = new ArrayList<>();
        for (Categories categories : source) {
            if (categories.getLevel() == 2) {
                res.add(categories);
            }
        }
        return res;
    }


}
