/*
 * Declares the whiteboard view: orientation and app slot queries, a login-failure notice, loading
 * indicator show and hide, and begin and end of the app.
 */
package com.zaltenex.edu.app.whiteboard;

import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.IView;

interface WhiteboardContract$View extends IView<WhiteboardContract$Presenter> {

        ScreenOrientation getScreenOrientation();

        AppSlot getAppSlot();

        void showLoginFail();

        void showLoading();

        void hideLoading();

        void beginApp();

        void endApp();

    }
