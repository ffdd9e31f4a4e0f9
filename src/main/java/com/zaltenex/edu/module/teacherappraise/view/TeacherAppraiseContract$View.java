/*
 * Package-private view side of the teacher-appraise contract: show with a teacher name, and hide.
 */
package com.zaltenex.edu.module.teacherappraise.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface TeacherAppraiseContract$View extends IView<TeacherAppraiseContract$Presenter> {

    void showView(String teacherName);

    void hideView();
}
