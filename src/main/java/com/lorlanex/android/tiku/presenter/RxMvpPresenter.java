package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.response.BaseRes;
import com.lorlanex.android.tiku.net.DataRes;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter whose server calls run on an io thread; each result or failure is handed to the view on the main
 * thread while the view is attached. Detaching drops the calls still running.
 */
public class RxMvpPresenter<V> extends BaseMvpPresenter<V> {

    /**
     * This holds every running call so onDetach can unsubscribe them all. clear() leaves it usable
     * for the next attach.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected <T> void run(Observable<T> call, final Action1<? super T> onSuccess,
            final Action1<Throwable> onFailure) {
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A result arriving after detach is dropped. onFailure may be null, but
                        // onSuccess may not.
                        if (isViewAttached() && onFailure != null) {
                            onFailure.call(e);
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (isViewAttached()) {
                            onSuccess.call(t);
                        }
                    }
                }));
    }

    @Override
    public void onDetach() {
        // Calls are cancelled before the view is let go, so none is delivered during
        // super.onDetach.
        subscriptions.clear();
        super.onDetach();
    }

    /** The answers of a call, a failed answer (code != 0) turned into an {@link HqException} with its message. */
    public static <R extends BaseRes> Observable<R> checked(Observable<R> call) {
        return call.flatMap(new Func1<R, Observable<R>>() {
            @Override
            public Observable<R> call(R res) {
                // A null answer becomes an error too, not a null item.
                if (res == null || !res.isSuccessful()) {
                    return Observable.error(new HqException(res == null ? "服务器无响应" : res.getMessage()));
                }
                return Observable.just(res);
            }
        });
    }

    /** The data of a successful answer; no data is a failure too. */
    public static <T> Observable<T> data(Observable<? extends DataRes<T>> call) {
        return checked(call).map(new Func1<DataRes<T>, T>() {
            @Override
            public T call(DataRes<T> res) {
                // Missing data fails with IllegalStateException, not HqException, so views see a
                // different error type here.
                if (res.getData() == null) {
                    throw new IllegalStateException("暂无数据");
                }
                return res.getData();
            }
        });
    }

    /** The list of a successful answer, empty when the server sent none. */
    public static <T> Observable<List<T>> list(Observable<? extends DataRes<List<T>>> call) {
        return checked(call).map(new Func1<DataRes<List<T>>, List<T>>() {
            @Override
            public List<T> call(DataRes<List<T>> res) {
                // Unlike data(), missing data gives an empty list, not an error.
                return res.getData() != null ? res.getData() : new ArrayList<T>();
            }
        });
    }
}
