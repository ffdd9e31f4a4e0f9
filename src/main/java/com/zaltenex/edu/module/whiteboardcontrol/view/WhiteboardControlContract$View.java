/*
 * Whiteboard control view contract that shows and hides a confirmation for opening whiteboard
 * control.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface WhiteboardControlContract$View extends IView<WhiteboardControlContract$Presenter> {

    void showConfirmOpenWhiteboardControl();
    void hideConfirmOpenWhiteboardControl();
}
