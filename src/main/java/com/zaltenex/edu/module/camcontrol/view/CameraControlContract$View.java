/*
 * Declares the camera-control view, which shows or hides a confirmation for opening the camera.
 */
package com.zaltenex.edu.module.camcontrol.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface CameraControlContract$View extends IView<CameraControlContract$Presenter> {
        void showConfirmOpenCamera();

        void hideConfirmOpenCamera();
    }
