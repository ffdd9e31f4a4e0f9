/*
 * Builds the mock exam page in two stages: the cover and subject calls are zipped into a MockModel
 * with its first sections, then, if an event came back, its ranking is fetched and appended.
 * getMockModel stores the category, and apply sends it with each sign-up, so apply relies on a
 * prior load.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail;

import com.edu24.data.server.IServerApi;
import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListRes;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockModel;
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockRankModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import rx.Observable;

/**
 * Puts the mock exam page together: the event's cover, then the sections of the list as (view type, items):
 * {@link #TYPE_AREA} the area picker, {@link #TYPE_SUBJECT} the subject exams, {@link #TYPE_RANK} one ranking card.
 * Signs the user up for a subject.
 */
public class MockExamPresenterImpl<V extends MockExamContract.IMockExamMvpView> extends RxMvpPresenter<V>
        implements MockExamContract.IMockExamPresenter<V> {

    /** Section of {@link MockSubjectListDataBean.MockSubjectListBean} items. */
    public static final int TYPE_SUBJECT = 1;
    /** Section of one {@link MockRankModel}. */
    public static final int TYPE_RANK = 2;
    /** Section of one area id (0: none picked yet). */
    public static final int TYPE_AREA = 3;

    private final IJApi jApi;
    /**
     * Written by getMockModel and read by apply; it stays 0 until the page has been loaded once.
     */
    private int secondCategory;

    public MockExamPresenterImpl(IJApi jApi, IServerApi serverApi, ITikuApi tikuApi) {
        this.jApi = jApi;
    }

    @Override
    public void getMockModel(String passport, int categoryId, Integer areaId, Long mockId) {
        secondCategory = categoryId;
        Observable<MockModel.CoverInfo> cover = checked(jApi.getMockCover(passport, categoryId, areaId, mockId))
                .map(res -> res.getData());
        Observable<MockSubjectListDataBean> subjects = checked(jApi.getMockSubjects(passport, categoryId, areaId,
                mockId)).map(res -> res.getData());
        // zip emits once both the cover and the subjects have arrived; an error in either call
        // fails the whole load and goes to onGetMockModelFailure.
        run(Observable.zip(cover, subjects, (coverInfo, event) -> {
            MockModel model = new MockModel();
            model.setCoverInfo(coverInfo);
            List<Pair<Integer, List<?>>> pairs = new ArrayList<>();
            if (event != null) {
                // A null areaId becomes 0, the none-picked value, so the area row always gets an
                // Integer tag for the adapter's click cast.
                pairs.add(new Pair<Integer, List<?>>(TYPE_AREA, Collections.singletonList(areaId == null ? 0 : areaId)));
            }
            // An empty or missing subject list adds no section, so the page may show only the area
            // row.
            if (event != null && event.getSubjectList() != null && !event.getSubjectList().isEmpty()) {
                pairs.add(new Pair<Integer, List<?>>(TYPE_SUBJECT, event.getSubjectList()));
            }
            model.setPairs(pairs);
            return new Pair<>(model, event);
        }).flatMap(pair -> {
            final MockModel model = pair.getFirst();
            final MockSubjectListDataBean event = pair.getSecond();
            // Without an event there is no id to rank by, so the model goes out with its cover and
            // no sections.
            if (event == null) {
                return Observable.just(model);
            }
            // the ranking card only once somebody has a result; a failed ranking leaves the page without it
            return checked(jApi.getMockRanking(passport, event.getId(), areaId)).map(res -> {
                List<MockRankingListRes.DataBean> ranking = res.getData();
                if (ranking != null && !ranking.isEmpty()) {
                    model.getPairs().add(new Pair<Integer, List<?>>(TYPE_RANK,
                            Collections.singletonList(new MockRankModel(event.getId(), ranking))));
                }
                return model;
            }).onErrorReturn(e -> model);
        }), model -> getMvpView().onGetMockModelSuccess(model), e -> getMvpView().onGetMockModelFailure(e));
    }

    @Override
    public void apply(String passport, final MockSubjectListDataBean.MockSubjectListBean exam) {
        // The mock exam id fills two argument positions, alongside the stored second category, the
        // subject's category and the fixed -1f and 1.
        run(data(jApi.applyMockExam(passport, exam.getMockExamId(), secondCategory, exam.getCategoryId(),
                exam.getMockExamId(), -1f, 1)), applyId -> {
                    // The bean is changed in place rather than reloaded, so a list holding the
                    // same object shows status 1 and the new apply id once redrawn.
                    exam.setApplyStatus(1);
                    exam.setMockApplyId(applyId);
                    getMvpView().onApplySuccess(exam);
                },
                e -> getMvpView().onApplyFailure(e));
    }
}
