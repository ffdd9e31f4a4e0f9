/*
 * Presenter side of the fail-handle contract, declaring nothing beyond IPresenter.
 */
package com.zaltenex.edu.module.failhandle.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface FailHandleContract$Presenter extends IPresenter<FailHandleContract$View> {
}
