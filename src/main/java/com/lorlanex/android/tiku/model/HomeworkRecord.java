/*
 * Holds what is needed to reopen an unfinished exercise. Because it is written through Java
 * serialization, the Homework and the answers it refers to must be Serializable too.
 */
package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** An exercise left unfinished: where the user was and what they answered, to take up again. */
public class HomeworkRecord implements Serializable {

    public long boxId;
    public long techId;
    public int index;
    public Homework mHomework;
    /**
     * Keyed by question id. Each value holds the answers entered for that question.
     */
    public Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap;

    public HomeworkRecord(long boxId, long techId, int index, Homework homework,
                          Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap) {
        this.boxId = boxId;
        this.techId = techId;
        this.index = index;
        this.mHomework = homework;
        this.questionAnswerMap = questionAnswerMap;
    }
}
