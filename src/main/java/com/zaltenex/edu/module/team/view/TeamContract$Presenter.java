/*
 * Presenter contract for the team view; only its IPresenter binding is declared.
 */
package com.zaltenex.edu.module.team.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface TeamContract$Presenter extends IPresenter<TeamContract$View> {

}
