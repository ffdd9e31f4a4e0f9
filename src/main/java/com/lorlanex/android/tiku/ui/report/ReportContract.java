package com.lorlanex.android.tiku.ui.report;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.model.AnswerReportDetail;
import com.lorlanex.android.tiku.model.AnswerTrendDetail;
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes;

import java.util.List;

/** The user's study report of a subject. */
public interface ReportContract {

    /**
     * Each part of the report arrives through its own callback. Only the chart has its own failure
     * callback; the other parts share onError.
     */
    interface IReportMvpView extends MvpView {

        void onError(Throwable throwable);

        /** The material (teach id) the report is about. */
        void onGetTeachIdSuccess(long teachId);

        /**
         * Sum of the box's collected questions, or 0 when there are none.
         */
        void onGetFavoriteCount(long favoriteCount);

        /** null: no paper handed in yet. */
        void onGetForecastScore(Double score);

        /** Seconds. */
        void onGetPracticeDuration(long duration);

        /**
         * 0 when the server sends no value, as for the practice duration.
         */
        void onGetUserDaysSuccess(int days);

        void onGetChartDataSuccess(AnswerTrendDetail answerTrendDetail);

        void onGetChartDataFailure(Throwable throwable);

        void onGetAnswerReportSuccess(AnswerReportDetail answerReportDetail);

        /**
         * Sorted by right percentage, lowest first. The list is empty, not null, when the server
         * sends none.
         */
        void onGetWeaknessKnowledgePointList(List<WeakKnowledgeListRes.WeakKnowledgeDataBean> dataList);
    }
}
