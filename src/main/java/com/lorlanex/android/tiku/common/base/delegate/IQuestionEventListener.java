package com.lorlanex.android.tiku.common.base.delegate;

/**
 * Events raised by a question's panels: report an error in the question, share the question.
 */
public interface IQuestionEventListener {

    /**
     * Both events carry the id of the question whose panel raised them.
     */
    void onDisplayListRectifyClick(long questionId);

    void onShareToFriendClick(long questionId);
}
