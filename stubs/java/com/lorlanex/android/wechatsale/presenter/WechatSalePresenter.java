/* Stand-in for the maker's WeChat-sales module (com.lorlanex.android.wechatsale), not served: asks the server which WeChat course assistant a category has. */
package com.lorlanex.android.wechatsale.presenter;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WechatSalePresenter {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IWechatSaleMVPView view;

    public void onAttach(IWechatSaleMVPView view) {
        this.view = view;
    }

    public void onDetach() {
        view = null;
        subscriptions.clear();
    }

    /** Binds the user to the course assistant of a category for a page (module); answers the view on the main thread. */
    public void bindCourseAssist(String authorization, int secondCategoryId, String wechatModule) {
        subscriptions.add(DataApiFactory.getInstance().getWechatSaleApi()
                .bindCourseAssist(authorization, secondCategoryId, wechatModule)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindWechatSaleRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onGetWechatSaleFailed(true, e);
                        }
                    }

                    @Override
                    public void onNext(BindWechatSaleRes res) {
                        if (view == null) {
                            return;
                        }
                        if (res != null && res.isSuccessful() && res.getData() != null) {
                            view.onBindCourseAssistSuccess(res.getData(), res.mStatus.code);
                        } else {
                            view.onGetWechatSaleFailed(true, new Exception(res != null ? res.getMessage() : "no answer"));
                        }
                    }
                }));
    }
}
