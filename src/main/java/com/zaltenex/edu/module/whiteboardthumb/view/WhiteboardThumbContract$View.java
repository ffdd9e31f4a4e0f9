/*
 * Thumbnail list view contract. It toggles visibility with optional animation, takes the frame
 * list, updates one frame's state string and view count, and marks a frame as selected.
 */
package com.zaltenex.edu.module.whiteboardthumb.view;

import com.zaltenex.ghost.pattern.mvp.IView;
import com.zaltenex.whiteboard.FrameInfo;

import java.util.List;

interface WhiteboardThumbContract$View extends IView<WhiteboardThumbContract$Presenter> {
    void setThumbListVisible(boolean visible, boolean anim);
    void updateFrames(List<FrameInfo> frameInfos);
    void updateFrameState(String frameId, String state, int viewCount);
    void setFrameSelected(String frameId);
}
