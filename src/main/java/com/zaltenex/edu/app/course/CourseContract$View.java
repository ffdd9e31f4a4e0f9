/*
 * Declares the package-private course view, which begins with a course title and ends.
 */
package com.zaltenex.edu.app.course;

import com.zaltenex.ghost.pattern.mvp.IView;

interface CourseContract$View extends IView<CourseContract$Presenter> {

    void beginApp(String courseTitle);

    void endApp();

}
