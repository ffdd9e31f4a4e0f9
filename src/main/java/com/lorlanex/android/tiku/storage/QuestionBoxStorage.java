/*
 * Stores each question box as kind "box", keyed by its id and filed under its category id. Boxes
 * are read back all at once, by id, or category by category. Deletion takes an SQL-style clause,
 * but only its parenthesised id list is used.
 */
package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The question boxes (subjects) of the categories the user looked at. */
public class QuestionBoxStorage {

    private static final String KIND = "box";
    private static final QuestionBoxStorage INSTANCE = new QuestionBoxStorage();

    public static QuestionBoxStorage getInstance() {
        return INSTANCE;
    }

    public void saveBoxes(List<QuestionBox> boxes) {
        for (QuestionBox box : boxes) {
            TikuApp.getDbProxy().put(KIND, box.getId(), box.getCategory_id(), box);
        }
    }

    public List<QuestionBox> loadAll() {
        return TikuApp.getDbProxy().list(KIND, null, QuestionBox.class);
    }

    public QuestionBox loadById(long id) {
        return TikuApp.getDbProxy().get(KIND, id, QuestionBox.class);
    }

    public List<QuestionBox> getBoxesByCategoryIds(List<String> categoryIds) {
        List<QuestionBox> result = new ArrayList<>();
        for (String categoryId : categoryIds) {
            // Boxes come grouped in the order of categoryIds, each group in rowid order. A
            // repeated category id adds its boxes twice.
            result.addAll(TikuApp.getDbProxy().list(KIND, categoryId, QuestionBox.class));
        }
        return result;
    }

    /** deletes the boxes a clause "where _id in (1,2)" names */
    public void delete(String where, String[] args) {
        // Only the first parenthesised group counts, and args is never read. For "where _id in (1,
        // 2)" the group "1, 2" splits into "1" and " 2", which DbProxy.delete trims. An empty "()"
        // or a clause without parentheses deletes nothing.
        Matcher matcher = Pattern.compile("\\(([^)]*)\\)").matcher(where);
        if (matcher.find() && !matcher.group(1).trim().isEmpty()) {
            TikuApp.getDbProxy().delete(KIND, Arrays.asList(matcher.group(1).split(",")));
        }
    }
}
