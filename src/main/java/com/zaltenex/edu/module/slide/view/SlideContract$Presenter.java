/*
 * Presenter side of the slide contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.slide.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface SlideContract$Presenter extends IPresenter<SlideContract$View> {

}
