package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A paper left unfinished: the answers, the mode, the page and the exam clock, to take up again. */
public class PaperExerciseRecord implements Serializable {

    /**
     * Serializable, so QuestionWrapper.Answer must be Serializable too.
     */
    public long boxId;
    public long paperId;
    public int paperType;
    /**
     * Stored by reference, so changing the map later changes the record.
     */
    public Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap;
    /** Seconds already spent in an exam (modes 4 and 6). */
    public int time;
    public int exerciseMode;
    public int index;
    /**
     * Kept as given. The constructor checks nothing.
     */
    public long startTime;
    public long endTime;

    public PaperExerciseRecord(long boxId, long paperId, int paperType,
                               Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap, int time,
                               int exerciseMode, int index, long startTime, long endTime) {
        this.boxId = boxId;
        this.paperId = paperId;
        this.paperType = paperType;
        this.questionAnswerMap = questionAnswerMap;
        this.time = time;
        this.exerciseMode = exerciseMode;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
