/*
 * Title bar view contract with one update call per piece of state: title, signal level, two
 * separate notice lists, cart, coupon, danmake and courseware. It also has a call that turns
 * sharing off.
 */
package com.zaltenex.edu.module.title.view;

import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.ghost.pattern.mvp.IView;
import com.zaltenex.liveclass.Notice;

import java.util.List;

interface TitleContract$View extends IView<TitleContract$Presenter> {
    void updateTitle();
    void updateSignal(SignalLevel signalLevel);
    void updateAllNotices(List<Notice> notices);
    void updateNotifyNotices(List<Notice> notices);
    void updateCart(boolean enable);
    void updateCoupon(boolean show);
    void updateDanmake(boolean on);
    void updateCourseware(boolean show);
    void disableShare();
}
