/*
 * Package-private view side of sign-in: show with room and class ids, and a boolean result
 * callback.
 */
package com.zaltenex.edu.module.signin.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface SignInContract$View extends IView<SignInContract$Presenter> {

    void show(long roomId, long classId);

    void onSignInResp(boolean result);
}
