/*
 * Callbacks fired when a filter view's move-in or move-out animation has ended.
 */
package com.lorlanex.android.platform.widgets.dropdownmenu;

public interface FilterView$OnAnimationEndListener {

    /**
     * 移动到中间位置动画结束
     */
    void onMoveInEnd();

    /**
     * 被移除之后动画结束
     */
    void onMoveOutEnd();
}
