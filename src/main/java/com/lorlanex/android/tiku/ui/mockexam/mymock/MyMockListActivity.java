/*
 * A list screen of the user's mock exams, built on BaseLoadMoreActivity. It supplies the title,
 * the adapter that creates the rows, a presenter keyed by the stored category id, and the model
 * for the empty state. Row clicks are handled by each row's view holder, not by onItemClicked.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock;

import android.content.Context;
import android.content.Intent;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.base.BaseLoadMoreActivity;
import com.lorlanex.android.tiku.base.LoadMorelAdapter;
import com.lorlanex.android.tiku.base.model.ItemNoDataAndExceptionModel;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.mockexam.mymock.adapter.MyMockListAdapter;
import com.lorlanex.android.tiku.ui.mockexam.mymock.model.MyMockModel;

public class MyMockListActivity extends BaseLoadMoreActivity<MyMockPresenter, MockSubjectListDataBean, MyMockModel> {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyMockListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "我的模考";
    }

    @Override
    protected LoadMorelAdapter createAdapter() {
        return new MyMockListAdapter(this);
    }

    @Override
    protected MyMockPresenter createPresenter() {
        // The stored second category is a string; a null or non-numeric value such as "abc" makes
        // parseInt throw, and the presenter is then built with 0.
        int gkId;
        String result = EduPrefStore.getInstance().getSecondCategory(this);
        try {
            gkId = Integer.parseInt(result);
        } catch (Exception e) {
            e.printStackTrace();
            gkId = 0;
        }
        return new MyMockPresenter(gkId);
    }

    @Override
    protected void onItemClicked(MockSubjectListDataBean item, int position) {

    }

    @Override
    protected ItemNoDataAndExceptionModel createStatusModel(int state) {
        // Only state 1 gets a model with a message and an icon; every other state gets null.
        if (state == 1) {// no data
            ItemNoDataAndExceptionModel noDataModel = new ItemNoDataAndExceptionModel();
            noDataModel.message = "暂无参加的模考哦，快去参加吧";
            noDataModel.iconRes = R.mipmap.icon_empty_my_things;
            return noDataModel;
        }
        return null;
    }
}
