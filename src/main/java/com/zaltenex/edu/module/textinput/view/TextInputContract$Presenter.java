/*
 * Text input presenter contract; showView takes the portrait page and a target user name.
 */
package com.zaltenex.edu.module.textinput.view;

import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface TextInputContract$Presenter extends IPresenter<TextInputContract$View> {

    void showView(PortraitPage page, String toUserName);
}
