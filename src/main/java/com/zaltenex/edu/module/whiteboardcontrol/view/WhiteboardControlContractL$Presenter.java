/*
 * Presenter contract for the whiteboard controls. It toggles PPT and extension visibility, runs
 * undo and redo, adds image frames or a blank frame, and updates one text line by its index.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

import java.util.List;

public interface WhiteboardControlContractL$Presenter extends IPresenter<WhiteboardControlContractL$View> {

    void setViewVisible(boolean showPPT);

    void undo();

    void redo();

    void setExtendVisible(boolean visible);

    void addImageFrames(List<String> images);

    void addBlankFrame();

    void updateText(String text, int lineIndex);
}
