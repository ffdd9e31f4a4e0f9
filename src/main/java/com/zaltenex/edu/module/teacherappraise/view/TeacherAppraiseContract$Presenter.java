/*
 * Presenter side of the teacher-appraise contract, adding nothing to IPresenter.
 */
package com.zaltenex.edu.module.teacherappraise.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface TeacherAppraiseContract$Presenter extends IPresenter<TeacherAppraiseContract$View> {

}
