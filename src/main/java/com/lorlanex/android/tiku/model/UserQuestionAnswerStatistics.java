package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/** How often a topic was answered by all users, and how many got it right. */
public class UserQuestionAnswerStatistics implements Serializable {
    public int answer_amount;
    /**
     * Kept as text; parse it before doing any arithmetic with it.
     */
    public String right_answer_percent;
}
