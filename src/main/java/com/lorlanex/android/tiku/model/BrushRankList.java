package com.lorlanex.android.tiku.model;

import java.util.List;

/** Today's brush-challenge ranking of a box and the user's own figures. */
public class BrushRankList {

    public List<BrushList> brush_list;
    public BrushUserInfo user_info;
    /** Why the ranking is not final yet (0 none). */
    public Integer time_mark;

    /** One user on the ranking. */
    public static class BrushList {
        public long uid;
        public String name;
        public String faceUrl;
        public int best_cnt;
    }

    /** The user's own figures; the counts are missing until the user brushed. */
    public static class BrushUserInfo {
        /**
         * These are null until the user has brushed today. The getters map null to 0, so they
         * avoid the NullPointerException of unboxing a null.
         */
        public Integer today_best_cnt;
        public Integer today_ranking;
        public Integer serial_cnt;
        public Integer history_best_cnt;

        public int getTodayBestCnt() {
            return today_best_cnt == null ? 0 : today_best_cnt;
        }

        public int getTodayRanking() {
            return today_ranking == null ? 0 : today_ranking;
        }

        public int getSerialCnt() {
            return serial_cnt == null ? 0 : serial_cnt;
        }

        public int getSafeHistoryBestCnt() {
            return history_best_cnt == null ? 0 : history_best_cnt;
        }
    }
}
