package com.lorlanex.android.tiku.model;

import java.util.List;

/** The user's answers per calendar week, for the trend charts. */
public class AnswerTrendDetail {

    public int current_cal_week_num;
    /**
     * Null when the data carries no list.
     */
    public List<WeekAnswerInfo> weekAnswerList;

    public static class WeekAnswerInfo {
        public int week_num;
        /** Share of right answers, 0..1. */
        public float accuracy;
        public int answer_num;
    }
}
