/*
 * Declares the coupon presenter, which reports a list of received coupon ids.
 */
package com.zaltenex.edu.module.coupon.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

import java.util.List;

public interface CouponContract$Presenter extends IPresenter<CouponContract$View> {
        void reportCouponReceived(List<Integer> couponIds);
    }
