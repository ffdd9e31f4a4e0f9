/*
 * Declares the ad view, whose one method receives a list of Notice items to show as ads.
 */
package com.zaltenex.edu.module.ad.view;

import com.zaltenex.ghost.pattern.mvp.IView;
import com.zaltenex.liveclass.Notice;

import java.util.List;

interface AdContract$View extends IView<AdContract$Presenter> {
        void showAds(List<Notice> notices);
    }
