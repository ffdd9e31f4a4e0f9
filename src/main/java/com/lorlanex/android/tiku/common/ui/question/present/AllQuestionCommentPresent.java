/*
 * Pages through a question's comments via QuestionDataLoader. Each request asks for PAGE_SIZE
 * comments starting at offset 0 on refresh, or at the number already held otherwise. The callback
 * replaces or extends dataList and tells the listener which kind of page arrived. A short page
 * sets noMoreData, which stops getNextPageData until the next refresh.
 */
package com.lorlanex.android.tiku.common.ui.question.present;

import android.content.Context;

import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Loads all users' comments on a question page by page, newest first, and keeps those loaded. */
public class AllQuestionCommentPresent {

    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final List<QuestionComment> dataList = new ArrayList<>();
    private CommentEventListener listener;
    private boolean noMoreData;

    public AllQuestionCommentPresent(Context context) {
        this.context = context;
    }

    /** The comments list type asked of the server: 1 all comments, 2 the user's own. */
    protected int commentType() {
        return 1;
    }

    public void setOnRefreshViewEvent(CommentEventListener listener) {
        this.listener = listener;
    }

    public List<QuestionComment> getDataList() {
        return dataList;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /** Loads the first page again, replacing what was loaded. */
    public void getRefrshData(IEnvironment environment, long questionId) {
        load(environment, questionId, true);
    }

    public void getNextPageData(IEnvironment environment, long questionId) {
        if (!noMoreData) {
            load(environment, questionId, false);
        }
    }

    private void load(IEnvironment environment, long questionId, final boolean refresh) {
        // The offset is the count already loaded; for example, after two full pages the next
        // request starts at 40.
        QuestionDataLoader.getInstance().loadQuestionComments(context, environment, new IBaseLoadHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataBack(Object data) {
                List<QuestionComment> page = (List<QuestionComment>) data;
                if (refresh) {
                    dataList.clear();
                }
                dataList.addAll(page);
                // A page shorter than 20 marks the end; when the total is an exact multiple of 20,
                // the end is only detected by the following empty page.
                noMoreData = page.size() < PAGE_SIZE;
                if (listener == null) {
                    return;
                }
                // onNoData fires only when nothing is held at all; an empty further page after
                // earlier ones still goes to onGetListDataBack, followed by onNoMoreData.
                if (dataList.isEmpty()) {
                    listener.onNoData();
                    return;
                }
                if (refresh) {
                    listener.onRefreshListData(page);
                } else {
                    listener.onGetListDataBack(page);
                }
                if (noMoreData) {
                    listener.onNoMoreData();
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // An empty result from the loader is handled like an empty page, so it also ends
                // paging; other failures only notify the listener and leave the list unchanged.
                if (failType == DataFailType.DATA_EMPTY) {
                    onDataBack(new ArrayList<QuestionComment>());
                } else if (listener != null) {
                    listener.onError();
                }
            }
        }, questionId, commentType(), refresh ? 0 : dataList.size(), PAGE_SIZE, 1);
    }
}
