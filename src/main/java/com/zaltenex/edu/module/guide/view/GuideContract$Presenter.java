/*
 * Presenter side of the guide contract, exposing one int getter, getDisplayCount.
 */
package com.zaltenex.edu.module.guide.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface GuideContract$Presenter extends IPresenter<GuideContract$View> {

    int getDisplayCount();

}
