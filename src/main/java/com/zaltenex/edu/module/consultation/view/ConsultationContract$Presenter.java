/*
 * Declares the consultation presenter: it lists assistants as User objects, opens a conversation
 * by teacher id, queries messages and closes the conversation.
 */
package com.zaltenex.edu.module.consultation.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;
import com.zaltenex.im.user.User;

import java.util.List;

public interface ConsultationContract$Presenter extends IPresenter<ConsultationContract$View> {
        List<User> getAssistantList();

        void openConversation(long teacherId);

        void queryMessages();

        void closeConversation();
    }
