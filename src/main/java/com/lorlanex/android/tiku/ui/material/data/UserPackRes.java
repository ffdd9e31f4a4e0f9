/*
 * Holds the parsed list of the packs the user holds, each with id, pack name and category name.
 */
package com.lorlanex.android.tiku.ui.material.data;

import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** The material packs the user holds. */
public class UserPackRes extends BaseRes {

    /**
     * Null when the response omits it; the pack list presenter passes it to the view unchanged.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String packName;
        private String categoryName;

        public long getId() {
            return id;
        }

        public String getPackName() {
            return packName;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
