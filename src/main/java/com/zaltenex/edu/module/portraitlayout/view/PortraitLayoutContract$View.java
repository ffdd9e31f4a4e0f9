/*
 * View side of the portrait-layout contract, with one call that passes the current
 * ScreenOrientation to the view.
 */
package com.zaltenex.edu.module.portraitlayout.view;

import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.IView;

public interface PortraitLayoutContract$View extends IView<PortraitLayoutContract$Presenter> {

    void updateScreenOrientation(ScreenOrientation orientation);
}
