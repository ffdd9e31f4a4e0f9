/*
 * Title bar presenter contract: it supplies the course name and online count, and hands out the
 * camera and microphone components.
 */
package com.zaltenex.edu.module.title.view;

import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface TitleContract$Presenter extends IPresenter<TitleContract$View> {

    String getCourseName();

    int getOnlineCount();

    CameraComponent getCameraComponent();

    MicComponent getMicComponent();
}
