/*
 * Declares the assist view, adding nothing beyond IView bound to its presenter.
 */
package com.zaltenex.edu.module.assist.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface AssistContract$View extends IView<AssistContract$Presenter> {
    }
