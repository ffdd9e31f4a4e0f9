package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.TempLesson;

import java.util.List;

/** A course's lessons in their old and new recordings. */
public class LessonCategory {
    public List<TempLesson> old;
    /**
     * Two separate lists; nothing here merges or orders them.
     */
    public List<TempLesson> newdata;
}
