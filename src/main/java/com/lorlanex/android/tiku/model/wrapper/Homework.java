package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.Question;

import java.io.Serializable;
import java.util.List;

/** An exercise the server put together: its id and its questions. */
public class Homework implements Serializable {

    public ExerciseInfo exerciseInfo;
    public List<Question> questionList;

    /**
     * The id is the only field kept from the exercise info.
     */
    public static class ExerciseInfo implements Serializable {
        public long id;
    }
}
