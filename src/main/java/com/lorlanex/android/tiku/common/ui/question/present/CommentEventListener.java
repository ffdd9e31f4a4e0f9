package com.lorlanex.android.tiku.common.ui.question.present;

import com.lorlanex.android.tiku.model.QuestionComment;

import java.util.List;

/** Hears the pages of a question's comment list as they load. */
public interface CommentEventListener {

    /** A further page. */
    void onGetListDataBack(List<QuestionComment> dataList);

    /** The list was loaded again from the start. */
    void onRefreshListData(List<QuestionComment> dataList);

    /** There are no comments at all. */
    void onNoData();

    /** The last page came in. */
    void onNoMoreData();

    /**
     * Any failure other than an empty result; the loaded list is kept unchanged.
     */
    void onError();
}
