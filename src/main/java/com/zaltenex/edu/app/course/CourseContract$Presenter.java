/*
 * Declares the course presenter, adding nothing beyond IPresenter bound to CourseContract$View.
 */
package com.zaltenex.edu.app.course;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface CourseContract$Presenter extends IPresenter<CourseContract$View> {
    }
