/*
 * View side of the float-action contract: three visibility toggles and one call that updates the
 * view from screen orientation, class type, rank list visibility and a style int.
 */
package com.zaltenex.edu.module.floataction.view;

import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.IView;

public interface FloatActionContract$View extends IView<FloatActionContract$Presenter> {

    void setAssistVisible(boolean visible);

    void setRankListVisible(boolean visible);

    void switchBottomView(boolean visible);

    void updateView(ScreenOrientation orientation, boolean isMatchClass, boolean rankListVisible, int viewsStateStyle);
}
