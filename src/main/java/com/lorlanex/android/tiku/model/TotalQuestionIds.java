package com.lorlanex.android.tiku.model;

/** A list of question ids (e.g. of wrong questions) and their count. */
public class TotalQuestionIds {
    /**
     * Nothing here keeps total equal to question_ids.length.
     */
    public int total;
    public long[] question_ids;
}
