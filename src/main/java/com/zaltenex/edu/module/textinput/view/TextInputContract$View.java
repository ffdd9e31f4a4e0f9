/*
 * Text input view contract that mirrors the presenter's showView signature and also exposes its
 * Android Context.
 */
package com.zaltenex.edu.module.textinput.view;

import android.content.Context;

import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.ghost.pattern.mvp.IView;

interface TextInputContract$View extends IView<TextInputContract$Presenter> {
    void showView(PortraitPage page, String toUserName);

    Context getContext();
}
