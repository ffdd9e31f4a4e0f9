/*
 * One shared instance queries the greenDAO announcement table for one user's rows, sorted by
 * Push_time descending.
 */
package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Announce;
import com.lorlanex.android.tiku.storage.dao.AnnounceDao;

import java.util.List;

/** The announcements pushed to a user, newest first. */
public class AnnounceStorage {

    private static final AnnounceStorage INSTANCE = new AnnounceStorage();

    public static AnnounceStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Each call runs a new query and returns its own list, which is empty when the user has none.
     */
    public List<Announce> getAnnouncesByUserId(Long userId) {
        return TikuApp.getDbProxy().getAnnounceDao().queryBuilder()
                .where(AnnounceDao.Properties.UserId.eq(userId))
                .orderDesc(AnnounceDao.Properties.Push_time).list();
    }
}
