/*
 * Builds comma-separated id strings from category and question-box lists, and collects the level-2
 * categories of a nested category tree into CourseSecond objects. The id builders share append,
 * which skips null ids and puts a comma only between entries, so a null or empty list gives an
 * empty string. convertToSecondCategories walks the tree depth first through collectSeconds, skips
 * elements that are not Categories, and keeps the first entry for each id.
 */
package com.lorlanex.android.tiku.dataconverter;

import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.CourseSecond;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.ArrayList;
import java.util.List;

/** Id lists and second-level categories out of loaded categories and question boxes. */
public class CategoriesDataConverter {

    /** The categories' ids as a comma list. */
    public static String getCategoryIds(List<Categories> categories) {
        StringBuilder sb = new StringBuilder();
        if (categories != null) {
            for (Categories category : categories) {
                append(sb, category.getId());
            }
        }
        return sb.toString();
    }

    /** The boxes' ids as a comma list. */
    public static String getBoxIds(List<QuestionBox> boxes) {
        StringBuilder sb = new StringBuilder();
        if (boxes != null) {
            for (QuestionBox box : boxes) {
                append(sb, box.getId());
            }
        }
        return sb.toString();
    }

    /** The second-level categories (exams) among the categories and their children, each once. */
    public static List<CourseSecond> convertToSecondCategories(List<?> categories) {
        List<CourseSecond> seconds = new ArrayList<>();
        collectSeconds(categories, seconds);
        return seconds;
    }

    private static void collectSeconds(List<?> categories, List<CourseSecond> seconds) {
        if (categories == null) {
            return;
        }
        for (Object item : categories) {
            if (!(item instanceof Categories)) {
                continue;
            }
            Categories category = (Categories) item;
            // A level-2 category whose id is already collected is skipped, but its children are
            // still searched below; a null level is never taken as 2.
            if (category.getLevel() != null && category.getLevel() == 2 && !contains(seconds, category.getId())) {
                CourseSecond second = new CourseSecond();
                second.setId(category.getId());
                second.setName(category.getName());
                seconds.add(second);
            }
            // Recursion goes into every category whatever its level, so level-2 nodes nested under
            // other level-2 nodes are found too. A null child list ends at the null check above.
            collectSeconds(category.getChildren(), seconds);
        }
    }

    /**
     * A linear scan, so collecting n seconds costs up to n squared comparisons. A null id matches
     * nothing collected.
     */
    private static boolean contains(List<CourseSecond> seconds, Long id) {
        for (CourseSecond second : seconds) {
            if (second.getId() != null && second.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void append(StringBuilder sb, Object id) {
        if (id == null) {
            return;
        }
        // A comma goes in only once something is already written, e.g. ids 3, null, 7 give "3,7".
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(id);
    }
}
