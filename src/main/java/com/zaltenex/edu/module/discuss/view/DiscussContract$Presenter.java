/*
 * Presenter side of the discuss contract, typed to its view, adding one boolean flag setter.
 */
package com.zaltenex.edu.module.discuss.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface DiscussContract$Presenter extends IPresenter<DiscussContract$View> {

    void setOnlyTeacher(boolean onlyTeacher);
}
