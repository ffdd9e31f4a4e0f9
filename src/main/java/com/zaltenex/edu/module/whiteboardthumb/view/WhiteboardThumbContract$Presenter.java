/*
 * Presenter contract for the whiteboard thumbnail list. It sets visibility with optional animation
 * and passes on visibility notices. It retries, goes to or deletes a frame by its id, and exposes
 * the WhiteboardService.
 */
package com.zaltenex.edu.module.whiteboardthumb.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;
import com.zaltenex.whiteboard.WhiteboardService;

public interface WhiteboardThumbContract$Presenter extends IPresenter<WhiteboardThumbContract$View> {

    void setThumbListVisible(boolean visible, boolean anim);
    void notifyThumbVisible(boolean visible);
    void retryPrepare(String frameId);
    void goFrame(String frameId);
    void delFrame(String frameId);
    WhiteboardService getWhiteboardService();
}
