package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Chapter;

import java.util.List;

/** The chapter tree of every material, loaded from the app's files on the first run. */
public class ChapterStorage {

    private static final String KIND = "chapter";
    private static final ChapterStorage INSTANCE = new ChapterStorage();

    public static ChapterStorage getInstance() {
        return INSTANCE;
    }

    /**
     * The material id is the parent, so chapters can be listed per material. An existing id is
     * replaced.
     */
    public void insertAll(List<Chapter> chapters) {
        for (Chapter chapter : chapters) {
            TikuApp.getDbProxy().put(KIND, chapter.getId(), chapter.getMaterial_id(), chapter);
        }
    }

    /**
     * Every chapter of every material.
     */
    public List<Chapter> getAll() {
        return TikuApp.getDbProxy().list(KIND, null, Chapter.class);
    }
}
