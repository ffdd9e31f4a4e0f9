/*
 * Presenter side of the gesture contract, declaring one method that takes a MotionEvent and
 * returns a boolean.
 */
package com.zaltenex.edu.module.gesture.view;

import android.view.MotionEvent;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface GestureContract$Presenter extends IPresenter<GestureContract$View> {

    boolean onTouchEvent(MotionEvent event);
}
