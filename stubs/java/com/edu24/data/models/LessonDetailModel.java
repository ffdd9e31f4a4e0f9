/* Stand-in for the maker's data module (com.edu24.data), not served: a lesson's detail answer. */
package com.edu24.data.models;

import com.edu24.data.db.entity.DBLesson;

public class LessonDetailModel {

    /** The lesson, null when there is none. */
    public DBLesson a;
}
