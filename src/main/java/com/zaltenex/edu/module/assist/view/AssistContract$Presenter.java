/*
 * Declares the assist presenter, with one switch for whether assist is shown.
 */
package com.zaltenex.edu.module.assist.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

interface AssistContract$Presenter extends IPresenter<AssistContract$View> {
        void setShowAssist(boolean showAssist);
    }
