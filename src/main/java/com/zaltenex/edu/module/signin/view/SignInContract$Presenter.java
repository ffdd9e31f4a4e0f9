/*
 * Presenter side of the sign-in contract, declaring signIn and disable calls.
 */
package com.zaltenex.edu.module.signin.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface SignInContract$Presenter extends IPresenter<SignInContract$View> {

    void signIn();

    void disable();
}
