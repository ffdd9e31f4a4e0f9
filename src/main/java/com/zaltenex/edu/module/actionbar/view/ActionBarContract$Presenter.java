/*
 * Declares the action-bar presenter, whose one method sets the bar's visibility.
 */
package com.zaltenex.edu.module.actionbar.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface ActionBarContract$Presenter extends IPresenter<ActionBarContract$View> {
        void setViewVisible(boolean visibility);
    }
