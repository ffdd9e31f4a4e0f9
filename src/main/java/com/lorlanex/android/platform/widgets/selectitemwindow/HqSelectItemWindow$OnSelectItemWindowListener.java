/*
 * Listener for the subject selection window: it asks for the item list, handles a click by
 * position and id, and handles closing.
 */
package com.lorlanex.android.platform.widgets.selectitemwindow;

public interface HqSelectItemWindow$OnSelectItemWindowListener {
    /**
     * 获取筛选的科目
     * A:模拟列表;B:真题列表;C:历年真题列表
     */
    void onGetItemList();

    /**
     * 点击科目
     * A:模拟列表;B:真题列表;C:历年真题列表
     */
    void onItemClick(int position, long id);

    /**
     * 关闭显示
     */
    void onCloseViewClick();
}
