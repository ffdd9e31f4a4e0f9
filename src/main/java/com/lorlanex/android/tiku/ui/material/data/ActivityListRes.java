/*
 * Holds the parsed list of a category's group-buy activities, each a summary row with id,
 * category, name, opened-group count and the user's own group state.
 */
package com.lorlanex.android.tiku.ui.material.data;

import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** The group-buy activities for materials of a category. */
public class ActivityListRes extends BaseRes {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response omits it, so callers handle a missing list as well as an empty
         * one.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int categoryId;
            private String activityName;
            private int openGroupNum;
            /**
             * Uses the same 1 to 3 codes as GroupInfoBean.statusX in the detail answer, with 0
             * added for users outside any group.
             */
            private int userGroupStatus;

            public int getId() {
                return id;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public String getActivityName() {
                return activityName;
            }

            public int getOpenGroupNum() {
                return openGroupNum;
            }

            /** 0 not joined, 1 grouping, 2 group complete, 3 group failed. */
            public int getUserGroupStatus() {
                return userGroupStatus;
            }
        }
    }
}
