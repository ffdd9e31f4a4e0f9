/*
 * Declares the control-bar presenter, with no methods beyond those of IPresenter.
 */
package com.zaltenex.edu.module.controlbar.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface ControlBarContract$Presenter extends IPresenter<ControlBarContract$View> {
    }
