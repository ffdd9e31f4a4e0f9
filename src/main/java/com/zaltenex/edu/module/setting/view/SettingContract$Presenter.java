/*
 * Presenter side of the setting contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.setting.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface SettingContract$Presenter extends IPresenter<SettingContract$View> {

}
