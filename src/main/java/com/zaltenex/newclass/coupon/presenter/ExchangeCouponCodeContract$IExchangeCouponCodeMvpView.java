/*
 * Coupon code exchange view contract that reports success, or failure with an error message.
 */
package com.zaltenex.newclass.coupon.presenter;

import com.lorlanex.android.platform.mvp.MvpView;

public interface ExchangeCouponCodeContract$IExchangeCouponCodeMvpView extends MvpView {

    void onExchangeCouponSuccess();

    void onExchangeCouponFailed(String errorMsg);
}
