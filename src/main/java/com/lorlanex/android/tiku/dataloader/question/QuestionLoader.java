package com.lorlanex.android.tiku.dataloader.question;

import android.content.Context;

import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the questions of a long id list page by page as the user reaches them: {@link #load(long)} fetches the
 * page holding a question (the ids of that page not fetched before) and hands List<Question> to the handler.
 */
public class QuestionLoader {

    private final Context context;
    private final IEnvironment env;
    private final List<Long> questionIds;
    private final int pageSize;
    private final IBaseLoadHandler handler;
    private final long boxId;
    /**
     * Ids that have been asked for, whether in flight or fetched. Guarded by locking on the set
     * itself.
     */
    private final Set<Long> requested = new HashSet<>();

    public QuestionLoader(Context context, IEnvironment env, List<Long> questionIds, int pageSize,
            IBaseLoadHandler handler) {
        this(context, env, questionIds, pageSize, handler, null);
    }

    public QuestionLoader(Context context, IEnvironment env, List<Long> questionIds, int pageSize,
            IBaseLoadHandler handler, String boxId) {
        this.context = context;
        this.env = env;
        // The list is copied, so later changes by the caller cannot shift the page bounds.
        this.questionIds = questionIds == null ? new ArrayList<Long>() : new ArrayList<>(questionIds);
        // At least 1, so the page arithmetic in load never divides by zero.
        this.pageSize = Math.max(1, pageSize);
        this.handler = handler;
        String box = boxId != null && boxId.length() > 0 ? boxId
                : EduPrefStore.getInstance().getCurrentQuestionBoxId(context);
        // boxId is 0 when none was given and the stored one is absent or not a number.
        long id = 0;
        try {
            id = Long.parseLong(box);
        } catch (RuntimeException e) {
            // no box chosen
        }
        this.boxId = id;
    }

    /** Fetches the page of questions holding the question (unless all its questions were fetched already). */
    public void load(long questionId) {
        // An id not in the list gives DATA_EMPTY, and nothing is fetched.
        int index = questionIds.indexOf(questionId);
        if (index < 0) {
            handler.onDataFail(DataFailType.DATA_EMPTY.withMessage(null));
            return;
        }
        // For example, with pageSize 20 and index 45, start is 40 and end is min(size, 60).
        int start = index / pageSize * pageSize;
        int end = Math.min(questionIds.size(), start + pageSize);
        List<Long> page = new ArrayList<>();
        synchronized (requested) {
            for (Long id : questionIds.subList(start, end)) {
                if (requested.add(id)) {
                    page.add(id);
                }
            }
            // a page fetched before: the asked question is fetched again so the caller gets its answer
            if (page.isEmpty()) {
                page.add(questionId);
            }
        }
        long[] ids = new long[page.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = page.get(i);
        }
        // The results arrive on the main thread, via request.
        QuestionDataLoader.getInstance().loadQuestionsByIds(context, env, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                handler.onDataBack(data);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // Failed ids are forgotten, so a later load of this page asks for them again.
                synchronized (requested) {
                    for (long id : ids) {
                        requested.remove(id);
                    }
                }
                handler.onDataFail(failType);
            }
        }, boxId, ids);
    }
}
