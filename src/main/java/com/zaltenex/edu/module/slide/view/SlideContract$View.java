/*
 * Package-private view side of the slide contract: show, hide and a query for whether it is
 * showing.
 */
package com.zaltenex.edu.module.slide.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface SlideContract$View extends IView<SlideContract$Presenter> {

    void showView(boolean hasDocSource);

    void hideView(boolean isSwitch);

    boolean isShowing();
}
