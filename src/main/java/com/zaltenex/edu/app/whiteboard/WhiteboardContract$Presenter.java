/*
 * Declares the whiteboard presenter, which exposes its WhiteboardService and a call to log that
 * service in.
 */
package com.zaltenex.edu.app.whiteboard;

import com.zaltenex.ghost.pattern.mvp.IPresenter;
import com.zaltenex.whiteboard.WhiteboardService;

public interface WhiteboardContract$Presenter extends IPresenter<WhiteboardContract$View> {
        WhiteboardService getWhiteboardService();

        void loginWhiteboardService();
    }
