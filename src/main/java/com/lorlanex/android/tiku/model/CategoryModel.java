/*
 * Reads the saved category ids and names from EduPrefStore into a fixed value object. Only create
 * touches the preferences; the getters return what it read.
 */
package com.lorlanex.android.tiku.model;

import android.content.Context;

import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

/** The exam (second category) and subject category the user is in, as stored in the preferences. */
public class CategoryModel {

    private final int categoryId;
    private final String categoryName;
    private final int secondCategoryId;
    private final String secondCategoryName;

    public CategoryModel(int categoryId, String categoryName, int secondCategoryId, String secondCategoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.secondCategoryId = secondCategoryId;
        this.secondCategoryName = secondCategoryName;
    }

    public static CategoryModel create(Context context) {
        EduPrefStore store = EduPrefStore.getInstance();
        return new CategoryModel(toInt(store.getQuestionBoxCategoryId(context)), store.getQuestionBoxCategoryName(context),
                toInt(store.getSecondCategory(context)), store.getSecondCategoryName(context));
    }

    /**
     * Ids are stored as strings. Null, blank, non-numeric or out-of-int-range values all become 0
     * instead of throwing, so a missing category reads as id 0. For example, " 12 " gives 12 and
     * "abc" gives 0.
     */
    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getSecondCategoryId() {
        return secondCategoryId;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }
}
