package com.lorlanex.android.tiku.common.ui.question.present;

import android.content.Context;

/** Loads the user's own comments on a question page by page. */
public class MyQuestionCommentPresent extends AllQuestionCommentPresent {

    public MyQuestionCommentPresent(Context context) {
        super(context);
    }

    @Override
    protected int commentType() {
        // Asks the server for type 2, the user's own comments; paging is inherited unchanged.
        return 2;
    }
}
