package com.lorlanex.android.tiku.model;

import java.util.List;

/** The user's brush-challenge results per day, one page at a time, with their streak and best. */
public class BrushRecordList {

    public BrushRecordUserInfo brush;
    public RecordList recordList;

    public static class RecordList {
        /**
         * Counts every day, not only the entries of this page's list.
         */
        public int total;
        public List<BrushRecordDay> list;
    }

    /** One day's best: right answers in a row. */
    public static class BrushRecordDay {
        /** ms since the epoch. */
        public long create_date;
        public int num;
    }

    public static class BrushRecordUserInfo {
        /**
         * May be null. The getSafe getters return 0 instead, so callers never unbox a null.
         */
        public Integer serial_cnt;
        public Integer history_best_cnt;

        public int getSafeSerialCnt() {
            return serial_cnt == null ? 0 : serial_cnt;
        }

        public int getSafeHistoryBestCnt() {
            return history_best_cnt == null ? 0 : history_best_cnt;
        }
    }
}
