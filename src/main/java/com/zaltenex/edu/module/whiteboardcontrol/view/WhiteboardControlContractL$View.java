/*
 * View side of the whiteboard controls. It takes the frame type, control visibility by role and an
 * array of types, view and extension visibility, and painting state. It also takes undo and redo
 * enablement, text editing by mode, toasts and a loading indicator.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import com.zaltenex.edu.component.whiteboard.model.PaintingState;
import com.zaltenex.ghost.pattern.mvp.IView;

interface WhiteboardControlContractL$View extends IView<WhiteboardControlContractL$Presenter> {

    void setFrameType(int type);
    void setWhiteboardControlVisible(int role, int[] types);
    void setViewVisible(boolean visible);
    void setExtendVisible(boolean visible);
    void setPaintingState(PaintingState state);
    void setUndoEnable(boolean enable);
    void setRedoEnable(boolean enable);
    void editText(int mode, String text);
    void showWhiteboardToast(String msg);
    void setLoadingVisible(boolean visible);
}
