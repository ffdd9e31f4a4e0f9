/*
 * Keeps one record per user and lesson under the key userId_lessonId, so user 42 in lesson 7 is
 * "42_7", with the user id as parent.
 */
package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;

/** Where each user stopped in each lesson video, and how long they watched. */
public class TimeKeeperStorage {

    private static final String KIND = "time_keeper";
    private static final TimeKeeperStorage INSTANCE = new TimeKeeperStorage();

    public static TimeKeeperStorage getInstance() {
        return INSTANCE;
    }

    public TimeKeeperBean getTimeKeeperBean(int lessonId, long userId) {
        return TikuApp.getDbProxy().get(KIND, userId + "_" + lessonId, TimeKeeperBean.class);
    }

    public void saveTimeKeeperBean(TimeKeeperBean bean, long userId) {
        // The user id is set on the caller's bean before it is serialized, so the stored JSON
        // matches its key. Saving again replaces the earlier record.
        bean.setUser_id(userId);
        TikuApp.getDbProxy().put(KIND, userId + "_" + bean.getLesson_id(), userId, bean);
    }
}
