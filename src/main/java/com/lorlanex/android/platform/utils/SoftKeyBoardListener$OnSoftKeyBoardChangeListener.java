package com.lorlanex.android.platform.utils;

/**
 * 软键盘帮助类实现该接口，监听软键盘弹出和收回
 */
public interface SoftKeyBoardListener$OnSoftKeyBoardChangeListener {
    /**
     * Callback 返回键盘高度和屏幕高度对比高度差
     * @param  softKeyBoardChange
     */
    void keyBoardShow(int softKeyBoardChange);

    /**
     * Callback 返回键盘高度和屏幕高度对比高度差
     * @param softKeyBoardChange
     */
    void keyBoardHide(int softKeyBoardChange);
}
