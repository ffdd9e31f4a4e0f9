package com.lorlanex.android.tiku.model.wrapper;

/** The server's answer to a submitted exercise: the exercise and the user's answer-sheet ids. */
public class SubmitHomework {
    public long homeworkId;
    /**
     * homeworkId is the exercise; user_homework_id is the user's answer sheet.
     */
    public long user_homework_id;
}
