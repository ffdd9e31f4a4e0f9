package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.HomeItem;

import java.util.List;

/** The items of the home page, loaded from the app's files on the first run. */
public class HomeItemStorage {

    /**
     * Every stored item is filed under this kind.
     */
    private static final String KIND = "home_item";
    private static final HomeItemStorage INSTANCE = new HomeItemStorage();

    public static HomeItemStorage getInstance() {
        return INSTANCE;
    }

    public void insertAll(List<HomeItem> items) {
        for (HomeItem item : items) {
            // Each item is stored under its own id with a null group, and getAll lists the kind
            // with a null group as well.
            TikuApp.getDbProxy().put(KIND, item.getId(), null, item);
        }
    }

    public List<HomeItem> getAll() {
        return TikuApp.getDbProxy().list(KIND, null, HomeItem.class);
    }
}
