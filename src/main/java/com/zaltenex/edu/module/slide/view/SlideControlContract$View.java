/*
 * Package-private view side of the slide-control contract, declaring only show and hide.
 */
package com.zaltenex.edu.module.slide.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface SlideControlContract$View extends IView<SlideControlContract$Presenter> {

    void showView();

    void hideView();
}
