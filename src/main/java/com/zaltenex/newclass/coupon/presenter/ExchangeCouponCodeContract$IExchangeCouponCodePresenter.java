/*
 * Coupon exchange presenter contract, generic over its MvpView type, that takes the coupon code to
 * exchange.
 */
package com.zaltenex.newclass.coupon.presenter;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;

public interface ExchangeCouponCodeContract$IExchangeCouponCodePresenter<V extends MvpView> extends MvpPresenter<V> {

    void exchangeCoupon(String couponCode);
}
