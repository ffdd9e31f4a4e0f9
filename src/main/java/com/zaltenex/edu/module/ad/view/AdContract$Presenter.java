/*
 * Declares the ad presenter, which supplies an edu token as a string.
 */
package com.zaltenex.edu.module.ad.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface AdContract$Presenter extends IPresenter<AdContract$View> {
        String getEduToken();
    }
