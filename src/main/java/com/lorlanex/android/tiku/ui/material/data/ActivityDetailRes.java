/*
 * Holds the parsed answer for one group-buy activity: data splits into activityInfo, which
 * describes the activity and its packs, and groupInfo, which describes the user's own group and
 * its members. The nested beans have getters only, so their values are those of the response as
 * received.
 */
package com.lorlanex.android.tiku.ui.material.data;

import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** A group-buy activity for materials and the user's group in it (none before they open one). */
public class ActivityDetailRes extends BaseRes {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Either part is null when the response leaves it out, so check groupInfo before reading a
     * group's status or members.
     */
    public static class DataBean {
        private ActivityInfoBean activityInfo;
        private GroupInfoBean groupInfo;

        public ActivityInfoBean getActivityInfo() {
            return activityInfo;
        }

        public GroupInfoBean getGroupInfo() {
            return groupInfo;
        }
    }

    public static class ActivityInfoBean {
        private int id;
        private int categoryId;
        private String activityName;
        /**
         * Each pack carries only an id and a name; the field stays null when the response has no
         * packs.
         */
        private List<PacksBean> packs;
        private int openGroupNum;
        /** 1 when the activity has ended. */
        private int statusX;
        /** Seconds since the epoch; 0 or less means no end. */
        private long activityEndTime;
        private int groupMembers;
        private int groupHour;

        public int getId() {
            return id;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getActivityName() {
            return activityName;
        }

        public List<PacksBean> getPacks() {
            return packs;
        }

        public int getOpenGroupNum() {
            return openGroupNum;
        }

        public int getStatusX() {
            return statusX;
        }

        /**
         * This is in seconds, so multiply by 1000 before comparing it with
         * System.currentTimeMillis(), and test the 0-or-less case first.
         */
        public long getActivityEndTime() {
            return activityEndTime;
        }

        public int getGroupMembers() {
            return groupMembers;
        }

        public int getGroupHour() {
            return groupHour;
        }
    }

    public static class PacksBean {
        private long id;
        private String packName;

        public long getId() {
            return id;
        }

        public String getPackName() {
            return packName;
        }
    }

    public static class GroupInfoBean {
        private int id;
        /** 1 grouping, 2 complete, 3 failed. */
        private int statusX;
        /** Seconds since the epoch. */
        private long endTime;
        /**
         * One entry per member, each carrying only headImg; null when the response omits the list.
         */
        private List<MembersBean> members;

        public int getId() {
            return id;
        }

        public int getStatusX() {
            return statusX;
        }

        /**
         * Also in seconds, unlike the millisecond times of the mock exam cover, so the same factor
         * of 1000 applies.
         */
        public long getEndTime() {
            return endTime;
        }

        public List<MembersBean> getMembers() {
            return members;
        }
    }

    public static class MembersBean {
        private String headImg;

        public String getHeadImg() {
            return headImg;
        }
    }
}
