/*
 * Declares the coupon view, which takes coupon ids with title, description and button text, and
 * shows or hides itself.
 */
package com.zaltenex.edu.module.coupon.view;

import com.zaltenex.ghost.pattern.mvp.IView;

import java.util.List;

interface CouponContract$View extends IView<CouponContract$Presenter> {

        void setCouponData(List<Integer> couponIds, String title, String description, String buttonText);

        void showView();

        void hideView();
    }
