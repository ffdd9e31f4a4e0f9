/*
 * View contract paired with the teacher info presenter: it is shown or hidden, filled with one
 * teacher's details in a single call, and adds or reloads appraisals.
 */
package com.zaltenex.edu.module.teacherinfo.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface TeacherInfoContract$View extends IView<TeacherInfoContract$Presenter> {

    void showView();

    void hideView();

    void loadView(String teacherName, String avatar, int mode, long teacherId, String desc);

    void addAppraise();

    void reloadAppraise();
}
