/*
 * Adds the chapter id to a saved unfinished exercise, so a chapter screen can tell whether the
 * stored record belongs to it.
 */
package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.util.List;
import java.util.Map;

/** An unfinished chapter exercise: the record of {@link HomeworkRecord} for one chapter. */
public class ChapterHomeworkRecord extends HomeworkRecord {

    public long chapterId;

    public ChapterHomeworkRecord(long chapterId, long boxId, long techId, int index, Homework homework,
                                 Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap) {
        super(boxId, techId, index, homework, questionAnswerMap);
        this.chapterId = chapterId;
    }

    /**
     * The int argument is widened to long for the comparison, so passing 7 matches a stored 7L.
     */
    public boolean hasRecord(int chapterId) {
        return this.chapterId == chapterId;
    }
}
