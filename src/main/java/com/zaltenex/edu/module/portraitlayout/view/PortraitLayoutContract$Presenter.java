/*
 * Presenter side of the portrait-layout contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.portraitlayout.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface PortraitLayoutContract$Presenter extends IPresenter<PortraitLayoutContract$View> {

}
