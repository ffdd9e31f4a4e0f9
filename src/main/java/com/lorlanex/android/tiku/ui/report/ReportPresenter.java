/*
 * Loads each part of a subject's study report with its own request and hands each result to its
 * own view callback, so the parts reach the view separately and in no fixed order. Each public
 * method wraps an API call in the base presenter's list, checked or data helper and passes run a
 * success handler and an error handler. tikuApi serves materials and favourite totals, and jApi
 * serves the report figures. getTeachId reports a material id through onGetTeachIdSuccess, and the
 * chart, answer report and weak-point requests each take a teachId.
 */
package com.lorlanex.android.tiku.ui.report;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.model.TempErrorRecordTotal;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts the study report of a subject together: its material, favourites, forecast score, practice time and days,
 * the weekly answer trend, the answer figures and the weakest knowledge points (lowest right rate first).
 */
public class ReportPresenter<V extends ReportContract.IReportMvpView> extends RxMvpPresenter<V> {

    private final ITikuApi tikuApi;
    private final IJApi jApi;

    public ReportPresenter(ITikuApi tikuApi, IJApi jApi) {
        this.tikuApi = tikuApi;
        this.jApi = jApi;
    }

    /** The subject's (first) teaching material. */
    public void getTeachId(String passport, int categoryId) {
        run(list(tikuApi.getMaterials(String.valueOf(categoryId))), materials -> {
            // An empty list and a first material without an id both end in onError with an
            // HqException carrying a fixed message, so the view never receives a null id;
            // materials after the first are ignored.
            if (materials.isEmpty() || materials.get(0).getId() == null) {
                getMvpView().onError(new HqException("该科目暂无教材"));
            } else {
                getMvpView().onGetTeachIdSuccess(materials.get(0).getId());
            }
        }, e -> getMvpView().onError(e));
    }

    public void getFavoriteCount(String passport, final long boxId, int categoryId) {
        run(list(tikuApi.getCollectTotals(passport, String.valueOf(boxId))), totals -> {
            long count = 0;
            for (TempErrorRecordTotal total : totals) {
                // Totals come back per box and only those whose box_id string equals the decimal
                // form of boxId are summed, e.g. boxId 12 counts entries with box_id "12" and
                // skips all others; an empty list reports 0.
                if (String.valueOf(boxId).equals(total.box_id)) {
                    count += total.total;
                }
            }
            getMvpView().onGetFavoriteCount(count);
        }, e -> getMvpView().onError(e));
    }

    public void getForecastScore(String passport, long boxId, int categoryId) {
        run(checked(jApi.getForecastScore(passport, boxId, categoryId)),
                res -> getMvpView().onGetForecastScore(res.getData()), e -> getMvpView().onError(e));
    }

    public void getPracticeDuration(String passport, long boxId, int categoryId) {
        // A missing duration is reported as 0 instead of being passed on as null.
        run(checked(jApi.getPracticeDuration(passport, boxId, categoryId)),
                res -> getMvpView().onGetPracticeDuration(res.getData() == null ? 0 : res.getData()),
                e -> getMvpView().onError(e));
    }

    public void getUserDays(String passport) {
        // Same null-to-0 rule as the practice duration.
        run(checked(jApi.getUserDays(passport)),
                res -> getMvpView().onGetUserDaysSuccess(res.getData() == null ? 0 : res.getData()),
                e -> getMvpView().onError(e));
    }

    public void getAnswerChart(String passport, long boxId, long teachId) {
        // Trend failures go to onGetChartDataFailure instead of onError, so the view can handle a
        // failed chart apart from the other report parts.
        run(data(jApi.getAnswerTrend(passport, boxId, teachId)), trend -> getMvpView().onGetChartDataSuccess(trend),
                e -> getMvpView().onGetChartDataFailure(e));
    }

    public void getAnswerReport(String passport, long boxId, long teachId) {
        run(data(jApi.getAnswerReport(passport, boxId, teachId)),
                report -> getMvpView().onGetAnswerReportSuccess(report), e -> getMvpView().onError(e));
    }

    public void getWeaknessKnowledgePointList(String passport, long boxId, int categoryId, long teachId) {
        run(checked(jApi.getWeaknessKnowledgePoints(passport, boxId, categoryId, teachId)), res -> {
            // A null list becomes an empty one; otherwise the data is copied into a new ArrayList,
            // so the sort below reorders the copy and leaves the response's list untouched.
            List<WeakKnowledgeListRes.WeakKnowledgeDataBean> list = res.getData() == null
                    ? new ArrayList<WeakKnowledgeListRes.WeakKnowledgeDataBean>() : new ArrayList<>(res.getData());
            Collections.sort(list, new Comparator<WeakKnowledgeListRes.WeakKnowledgeDataBean>() {
                @Override
                public int compare(WeakKnowledgeListRes.WeakKnowledgeDataBean a,
                        WeakKnowledgeListRes.WeakKnowledgeDataBean b) {
                    // Ascending by right percentage, so the weakest point comes first: rates 80,
                    // 35, 60 come out as 35, 60, 80. Collections.sort is stable, so equal rates
                    // keep the order the server sent.
                    return Integer.compare(a.getRightPercent(), b.getRightPercent());
                }
            });
            // An empty list is still passed on, so every successful request ends in this call.
            getMvpView().onGetWeaknessKnowledgePointList(list);
        }, e -> getMvpView().onError(e));
    }
}
