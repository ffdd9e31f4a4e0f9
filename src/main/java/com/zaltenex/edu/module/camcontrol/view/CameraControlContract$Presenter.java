/*
 * Declares the camera-control presenter, with no methods beyond those of IPresenter.
 */
package com.zaltenex.edu.module.camcontrol.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface CameraControlContract$Presenter extends IPresenter<CameraControlContract$View> {
    }
