package com.lorlanex.android.tiku.model.view;

/** The figures of a report's head: questions, right, wrong and score. */
public class ReportArc {
    public int total;
    public int correct;
    public int wrong;
    /**
     * score may hold fractions; the counts above are whole numbers.
     */
    public float score;
}
