package com.lorlanex.android.tiku.ui.home;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;

/** Counts the days left until the next exam of the chosen exam category. */
public class HomeCourseFragmentPresenter<V extends HomeCourseFragmentContract.IHomeCourseFragmentMvpView>
        extends RxMvpPresenter<V> implements HomeCourseFragmentContract.IHomeCourseFragmentMvpPresenter<V> {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final IJApi jApi;

    public HomeCourseFragmentPresenter(IJApi jApi) {
        this.jApi = jApi;
    }

    @Override
    public void getCountDown(int categoryId) {
        run(checked(jApi.getExamDate(categoryId)), res -> {
                    getMvpView().showCountDown(daysUntil(res.getData().date));
                    getMvpView().onGetXmsUrl(res.getData().xmsUrl);
                }, e -> getMvpView().onGetCountDownFailure(e));
    }

    /** Whole days from now until the given time (a part day counts as one); -1 when unknown or past. */
    static int daysUntil(Long time) {
        // A missing or non-positive date means no exam date is known.
        if (time == null || time <= 0) {
            return -1;
        }
        long left = time - System.currentTimeMillis();
        // Rounds up. 25 hours left gives (25h + 24h - 1ms) / 24h = 2 days, while exactly 0 ms left
        // gives 0.
        return left < 0 ? -1 : (int) ((left + DAY - 1) / DAY);
    }
}
