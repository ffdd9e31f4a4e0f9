package com.lorlanex.android.tiku.model;

/** One answer sheet a user handed in for a paper, with its score. */
public class PaperUserAnswerBrief {
    public long id;
    /**
     * A float, so a score such as 72.5 is kept.
     */
    public float score;
}
