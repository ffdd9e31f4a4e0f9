package com.lorlanex.android.platform.widgets.guide;

/**
 * 指引图被移除时回调接口
 *
 */
public interface GuideView$RemoveCallback {
    /**
     * 指引图被移除时调用
     */
    void callback();
}
