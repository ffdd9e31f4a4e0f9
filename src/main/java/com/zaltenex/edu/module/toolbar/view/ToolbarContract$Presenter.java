/*
 * Toolbar presenter contract that reports whether sharing is enabled.
 */
package com.zaltenex.edu.module.toolbar.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface ToolbarContract$Presenter extends IPresenter<ToolbarContract$View> {

    boolean isShareEnable();
}
