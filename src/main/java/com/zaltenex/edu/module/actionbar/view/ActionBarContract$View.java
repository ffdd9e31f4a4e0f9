/*
 * Declares the action-bar view: visibility of the bar and rank list, microphone states including a
 * countdown, volume level, consultation state with a notify flag, and new-message notices.
 */
package com.zaltenex.edu.module.actionbar.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface ActionBarContract$View extends IView<ActionBarContract$Presenter> {

        void setViewVisible(boolean visibility);

        void setRankListVisible(boolean visibility);

        void setMicInvisible();

        void setMicOpen();

        void setMicClose();

        void setMicCountdown();

        void stopMicCountdown();

        void setVolume(int volume);

        void setConsultationState(boolean isOpen, boolean isNotify);

        void notifyNewMessage();

    }
