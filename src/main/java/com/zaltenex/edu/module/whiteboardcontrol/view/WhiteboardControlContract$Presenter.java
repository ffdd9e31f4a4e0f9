/*
 * Whiteboard control presenter contract; nothing is declared beyond the IPresenter binding.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface WhiteboardControlContract$Presenter extends IPresenter<WhiteboardControlContract$View> {
}
