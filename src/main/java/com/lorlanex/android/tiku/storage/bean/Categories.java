/*
 * Holds one node of a category tree. Its id, name, level and parent_id come from data, while
 * callers fill in children and iconRes to build and draw the tree. getShortName trims a category's
 * name off the front of another name.
 */
package com.lorlanex.android.tiku.storage.bean;

import java.util.List;

/** An exam category: level 1 groups, level 2 exams, level 3 their subjects (parent_id links them). */
public class Categories {

    private Long id;
    private String name;
    private Integer level;
    private Long parent_id;
    /**
     * Both are transient, so Java serialization and Gson with default settings skip the built tree
     * and the icon.
     */
    private transient List<Categories> children;
    private transient int iconRes;

    /** The box name without its category's name in front ("成人高考-语文" of "成人高考" gives "语文"). */
    public static String getShortName(Categories category, String name) {
        if (name == null || category == null || category.getName() == null) {
            return name;
        }
        String prefix = category.getName();
        if (name.startsWith(prefix) && name.length() > prefix.length()) {
            // The regex strips every leading space, hyphen, underscore, middle dot, colon or
            // bracket: category "Math" with name "Math (Advanced)" gives rest " (Advanced)", then
            // "Advanced)".
            String rest = name.substring(prefix.length()).replaceFirst("^[\\s\\-_·:：()（）]+", "");
            // A name that is only the prefix plus separators, such as "Math--", leaves nothing
            // here, so the full name is kept.
            if (rest.length() > 0) {
                return rest;
            }
        }
        return name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public List<Categories> getChildren() {
        return children;
    }

    public void setChildren(List<Categories> children) {
        this.children = children;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
