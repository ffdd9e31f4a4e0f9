package com.lorlanex.android.tiku.ui.mockexam.mymock;

import com.lorlanex.android.tiku.base.BaseLoadMorePresenter;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.List;

import rx.Observable;

/** Pages through the mock exams the user took part in, in one exam (second category), newest first. */
public class MyMockPresenter extends BaseLoadMorePresenter<MockSubjectListDataBean> {

    private final int secondCategoryId;

    public MyMockPresenter(int secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    @Override
    protected Observable<List<MockSubjectListDataBean>> loadPage(int from, int rows) {
        // The authorization is read on each call, so a page loaded after a new login uses the new
        // user.
        return list(ApiFactory.getInstance().getJApi().getMyMockExams(UserHelper.getAuthorization(),
                secondCategoryId, from, rows));
    }
}
