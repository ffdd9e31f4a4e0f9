/*
 * Package-private view side of the discuss contract, paired with its presenter through IView; it
 * declares show and hide, adding, updating, recalling and clearing messages, and setters for input
 * text, teacher-only mode, own uid and a top message.
 */
package com.zaltenex.edu.module.discuss.view;

import com.zaltenex.ghost.pattern.mvp.IView;
import com.zaltenex.im.message.Message;

import java.util.List;

interface DiscussContract$View extends IView<DiscussContract$Presenter> {

    void showView();

    void hideView();

    void addNewMessages(List<Message> messages);

    void updateMessageStatus(Message message);

    void updateMessageRecall(Message message);

    void removeAllMessages();

    void setInputMessage(String message);

    void setOnlyTeacher(boolean onlyTeacher);

    void setMyUid(long uid);

    void showTopMsg(final String nick, final String message);
}
