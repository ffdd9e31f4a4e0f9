/*
 * Presenter side of the slide-control contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.slide.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface SlideControlContract$Presenter extends IPresenter<SlideControlContract$View> {
}
