/*
 * Declares the control-bar view: set or toggle visibility, put the mic and camera each into a
 * disabled, open or closed state, and show or hide a send action.
 */
package com.zaltenex.edu.module.controlbar.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface ControlBarContract$View extends IView<ControlBarContract$Presenter> {
        void setVisible(boolean visibility);

        void switchVisible();

        void setMicDisable();

        void setMicOpen();

        void setMicClose();

        void setCameraDisable();

        void setCameraOpen();

        void setCameraClose();

        void showSendAction();

        void hideSendAction();
    }
