/*
 * Presenter side of the tab-bar contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.tabbar.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface TabBarContract$Presenter extends IPresenter<TabBarContract$View> {

}
