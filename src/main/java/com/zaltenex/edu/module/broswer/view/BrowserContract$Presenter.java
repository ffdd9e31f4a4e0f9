/*
 * Declares the browser presenter, with no methods beyond those of IPresenter.
 */
package com.zaltenex.edu.module.broswer.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface BrowserContract$Presenter extends IPresenter<BrowserContract$View> {
    }
