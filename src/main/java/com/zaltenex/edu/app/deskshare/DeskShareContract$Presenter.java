/*
 * Declares the desk-share presenter, with no methods beyond those of IPresenter.
 */
package com.zaltenex.edu.app.deskshare;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface DeskShareContract$Presenter extends IPresenter<DeskShareContract$View> {
    }
