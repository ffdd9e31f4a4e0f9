/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: books a live class with the server and tells the app on the EventBus. */
package com.zaltenex.newclass.mall.liveinfo.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.liveinfo.entity.GoodsLiveShareBean;
import com.edu24.data.server.liveinfo.entity.SubscribeBean;
import com.edu24.data.server.response.BooleanRes;
import com.lorlanex.android.account.AccountStore;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.service.AppRouter;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;

import de.greenrobot.event.EventBus;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OnLiveSubscribeClickImpl {

    public interface OnSharePopWindowListener {
        GoodsLiveShareBean getGoodsLiveShareBean();

        View getSharePopWindowRootView();
    }

    private final Activity activity;
    private final Context context;
    private final CompositeSubscription subscriptions;
    private SubscribeBean subscribeBean;
    private OnSharePopWindowListener shareListener;

    public OnLiveSubscribeClickImpl(Activity activity, Context context, SubscribeBean subscribeBean,
                                    CompositeSubscription subscriptions) {
        this.activity = activity;
        this.context = context != null ? context.getApplicationContext() : activity;
        this.subscribeBean = subscribeBean;
        this.subscriptions = subscriptions;
    }

    /** Where the booking started from (for statistics, which this build does not collect). */
    public void setSourceType(int sourceType) {
    }

    public void setOnSharePopWindowListener(OnSharePopWindowListener listener) {
        shareListener = listener;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    /** Books the live class for the signed-in user (asks to sign in first); on success posts ON_REFRESH_LIVE_SUBSCRIBE_STATE with "liveId". */
    public void onSubscribeClick() {
        if (subscribeBean == null || context == null) {
            return;
        }
        if (subscribeBean.isSubscribe == 1) {
            Toast.makeText(context, "已预约该直播", Toast.LENGTH_SHORT).show();
            return;
        }
        User user = AccountStore.getUser(context);
        if (user == null) {
            if (activity != null) {
                AppRouter.startLoginActivity(activity);
            }
            return;
        }
        final SubscribeBean bean = subscribeBean;
        subscriptions.add(DataApiFactory.getInstance().getServerApi()
                .subscribeLive(user.getPassport(), bean.liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BooleanRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "预约失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BooleanRes res) {
                        if (res == null || !res.isSuccessful() || !Boolean.TRUE.equals(res.getData())) {
                            Toast.makeText(context, res != null && res.getMessage() != null ? res.getMessage() : "预约失败",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bean.isSubscribe = 1;
                        GoodsLiveShareBean share = shareListener != null ? shareListener.getGoodsLiveShareBean() : null;
                        Toast.makeText(context, share != null && share.name != null ? "已预约《" + share.name + "》" : "预约成功",
                                Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new LogicMessage(LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE)
                                .putParam("liveId", bean.liveId));
                    }
                }));
    }
}
