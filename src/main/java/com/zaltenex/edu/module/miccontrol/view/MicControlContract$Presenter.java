/*
 * Presenter side of the mic-control contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.miccontrol.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface MicControlContract$Presenter extends IPresenter<MicControlContract$View> {

}
