/*
 * Presenter contract for the teacher info view; it adds nothing beyond its IPresenter binding.
 */
package com.zaltenex.edu.module.teacherinfo.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface TeacherInfoContract$Presenter extends IPresenter<TeacherInfoContract$View> {

}
