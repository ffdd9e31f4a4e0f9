/*
 * Declares the consultation chat view: opening a conversation with a teacher id, avatar URL and
 * messages, closing it, adding older and newer message lists, and updating each message's status,
 * recall and progress, plus input text and assistant state and list.
 */
package com.zaltenex.edu.module.consultation.view;

import com.zaltenex.edu.module.assistant.model.AssistantList;
import com.zaltenex.edu.module.assistant.model.AssistantState;
import com.zaltenex.ghost.pattern.mvp.IView;
import com.zaltenex.im.message.Message;

import java.util.List;

interface ConsultationContract$View extends IView<ConsultationContract$Presenter> {
        /**
         * Takes the avatar URL and starting messages along with the teacher id, so one call
         * carries all the data for opening a conversation.
         */
        void openConversation(long teacherId, String avatarUrl, List<Message> messages);

        void closeConversation();

        void hideView();

        void showView();

        void addOldMessages(List<Message> messages);

        void addNewMessages(List<Message> messages);

        void updateStatus(Message message);

        void updateRecall(Message message);

        /**
         * Progress arrives as a count out of a total, both longs, for one message.
         */
        void updateProgress(Message message, long progress, long total);

        /**
         * Signals that a message query has finished.
         */
        void finishQueryMessages();

        void setInputMessage(String text);

        void setAssistantState(AssistantState state);

        void setAssistantList(AssistantList assistantList);
    }
