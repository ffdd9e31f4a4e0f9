/*
 * Writes each knowledge point to the ENTITY table as kind "knowledge", keyed by its id with its
 * chapter id as parent, and reads them all back in rowid order.
 */
package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Knowledge;

import java.util.List;

/** The knowledge points of every chapter, loaded from the app's files on the first run. */
public class KnowledgeStorage {

    private static final String KIND = "knowledge";
    private static final KnowledgeStorage INSTANCE = new KnowledgeStorage();

    public static KnowledgeStorage getInstance() {
        return INSTANCE;
    }

    public void saveAll(List<Knowledge> knowledges) {
        for (Knowledge knowledge : knowledges) {
            // A repeated id replaces the earlier record, and a null list throws before any write.
            TikuApp.getDbProxy().put(KIND, knowledge.getId(), knowledge.getChapterId(), knowledge);
        }
    }

    public List<Knowledge> getAll() {
        return TikuApp.getDbProxy().list(KIND, null, Knowledge.class);
    }
}
