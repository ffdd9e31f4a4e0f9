/*
 * Each category is one record of kind "category" in DbProxy's ENTITY table, filed under its own id
 * and its parent_id. Children are found by listing a parent's records and then filtering them by
 * level.
 */
package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Categories;

import java.util.ArrayList;
import java.util.List;

/** The exam category tree (levels 1 to 3) as the server last sent it. */
public class CategoriesStorage {

    private static final String KIND = "category";
    private static final CategoriesStorage INSTANCE = new CategoriesStorage();

    public static CategoriesStorage getInstance() {
        return INSTANCE;
    }

    public List<Categories> getCategories() {
        // Lists every level in rowid order. Because put replaces a record with CONFLICT_REPLACE, a
        // re-saved category gets a new row and moves to the end.
        return TikuApp.getDbProxy().list(KIND, null, Categories.class);
    }

    public Categories getCategory(long id) {
        return TikuApp.getDbProxy().get(KIND, id, Categories.class);
    }

    /** the categories of a level under a parent */
    public List<Categories> getChildCategories(String parentId, int level) {
        List<Categories> result = new ArrayList<>();
        // Matches the stored parent as text, so parentId "5" finds the children of category 5. A
        // null parentId lists every category before the level filter.
        for (Categories category : TikuApp.getDbProxy().list(KIND, parentId, Categories.class)) {
            // Categories without a level never match, and the null check keeps the unboxing safe.
            if (category.getLevel() != null && category.getLevel() == level) {
                result.add(category);
            }
        }
        return result;
    }

    /** saves the categories and, recursively, their children */
    public void saveCategories(List<Categories> categories) {
        if (categories == null) {
            return;
        }
        for (Categories category : categories) {
            // Depth-first: a parent is written before its children, and an existing record with
            // the same id is replaced.
            TikuApp.getDbProxy().put(KIND, category.getId(), category.getParent_id(), category);
            saveCategories(category.getChildren());
        }
    }

    public void clear() {
        TikuApp.getDbProxy().delete(KIND, null);
    }
}
