/*
 * Presenter side of the float-action contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.floataction.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface FloatActionContract$Presenter extends IPresenter<FloatActionContract$View> {

}
