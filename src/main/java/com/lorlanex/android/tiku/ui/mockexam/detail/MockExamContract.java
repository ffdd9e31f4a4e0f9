package com.lorlanex.android.tiku.ui.mockexam.detail;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.presenter.AttachPresenter;
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockModel;

/** The current mock exam of an exam: its subjects with the user's sign-up state, the rankings, signing up. */
public interface MockExamContract {

    interface IMockExamMvpView extends MvpView {

        /**
         * The sections come in the order area, subjects, ranking. Each is present only when it has
         * content.
         */
        void onGetMockModelSuccess(MockModel model);

        void onGetMockModelFailure(Throwable throwable);

        /**
         * The same bean that was passed to apply, now with apply status 1 and its apply id.
         */
        void onApplySuccess(MockSubjectListDataBean.MockSubjectListBean bean);

        void onApplyFailure(Throwable throwable);
    }

    interface IMockExamPresenter<V extends IMockExamMvpView> extends AttachPresenter<V> {

        /** areaId and mockId may be null: the user's area, the current mock exam. */
        void getMockModel(String passport, int categoryId, Integer areaId, Long mockId);

        void apply(String passport, MockSubjectListDataBean.MockSubjectListBean exam);
    }
}
