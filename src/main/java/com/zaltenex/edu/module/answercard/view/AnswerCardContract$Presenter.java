/*
 * Declares the answer-card presenter, which returns the user's own answer and the right answer as
 * strings.
 */
package com.zaltenex.edu.module.answercard.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface AnswerCardContract$Presenter extends IPresenter<AnswerCardContract$View> {
        String getMyAnswer();

        String getRightAnswer();
    }
