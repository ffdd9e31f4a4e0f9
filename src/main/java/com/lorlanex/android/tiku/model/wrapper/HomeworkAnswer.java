package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.TopicAnswer;

import java.io.Serializable;
import java.util.List;

/** The user's answer sheet of an exercise, judged by the server. */
public class HomeworkAnswer implements Serializable {
    public long id;
    /**
     * id is this answer sheet; homework_id is the exercise it answers.
     */
    public long homework_id;
    public List<TopicAnswer> answer_detail;
}
