/*
 * Presenter side of the signal contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.signal.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface SignalContract$Presenter extends IPresenter<SignalContract$View> {

}
