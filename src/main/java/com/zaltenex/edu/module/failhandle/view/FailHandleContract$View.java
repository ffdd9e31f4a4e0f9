/*
 * View side of the fail-handle contract, bound to its presenter through IView; it declares tip,
 * retry with an attempt count, fail with a confirm flag and reenter prompts, plus a disconnect
 * callback and a resend-event display.
 */
package com.zaltenex.edu.module.failhandle.view;

import com.zaltenex.edu.component.message.message.CheckReSendMessageEvent;
import com.zaltenex.ghost.pattern.mvp.IView;

public interface FailHandleContract$View extends IView<FailHandleContract$Presenter> {

    void showMessageTip(String message);

    void showMessageRetry(String action, int attempt);

    void showMessageFail(String action, boolean needConfirm);

    void showMessageReenter(String action);

    void onNetworkDisconnected();

    void showReSendMessage(CheckReSendMessageEvent checkReSendMessageEvent);
}
