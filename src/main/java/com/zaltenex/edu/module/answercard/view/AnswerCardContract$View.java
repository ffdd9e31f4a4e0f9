/*
 * Declares the answer-card view, driven by question events keyed by a long id: creation and close,
 * the user's answer, published results with a selection count, and the right answer.
 */
package com.zaltenex.edu.module.answercard.view;

import com.zaltenex.ghost.pattern.mvp.IView;
import com.zaltenex.interactive.QuestionType;

interface AnswerCardContract$View extends IView<AnswerCardContract$Presenter> {

        void onQuestionCreate(long id, QuestionType type);

        void onQuestionClose(long id);

        void onMyAnswer(long id, QuestionType type, String answer);

        void onPublishAnswer(long id, long selectCount, String option, String answer);

        void onRightAnswer(long id, QuestionType type, String answer);
    }
