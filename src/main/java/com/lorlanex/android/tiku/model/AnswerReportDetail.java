package com.lorlanex.android.tiku.model;

/** The user's answering figures in a box: accuracy, rank among all users and how much was answered. */
public class AnswerReportDetail {
    /** Share of right answers, 0..1. */
    public float accuracy;
    /**
     * These are plain ints, so a figure left unset reads as 0, unlike defeat.
     */
    public int ranking;
    public int total_head_count;
    /** Share of users the user is ahead of, 0..1; none when unknown. */
    public Double defeat;
    public int answer_num;
    public int max_answer_num;
}
