package com.lorlanex.android.tiku.ui.mockexam.report;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.mockexam.bean.MockReportBean;

/** The user's report of one mock exam subject. */
public interface MockReportContract {

    interface View extends MvpView {

        void onGetMockReportSuccess(MockReportBean reportBean);

        /**
         * Called instead of onGetMockReportSuccess when the request or its data step fails.
         */
        void onGetMockReportFailed(Throwable throwable);
    }
}
