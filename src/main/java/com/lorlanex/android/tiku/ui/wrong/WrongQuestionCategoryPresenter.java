/*
 * Fetches a subject's wrong-question book through tikuApi and reports materials, chapters,
 * wrong-question ids and destroyed-question counts to the view. getModel starts the chapter and
 * destroyed-id requests together and reports both once both have arrived; the other methods make
 * one request each. Every id request goes through ids, which turns the numbers into strings and
 * selects wrong (1) or destroyed (3) questions. orEmpty and skip are package-level helpers that
 * WrongQuestionChapterPresenter reuses for paging.
 */
package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.model.TotalQuestionIds;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract.WrongQuestionCategoryMvpPresenter;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract.WrongQuestionCategoryMvpView;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/** Loads a subject's wrong-question book: materials, chapters with wrong counts, wrong and destroyed question ids. */
public class WrongQuestionCategoryPresenter<V extends WrongQuestionCategoryMvpView> extends RxMvpPresenter<V>
        implements WrongQuestionCategoryMvpPresenter<V> {

    /** Question states of the wrong book. */
    static final int STATE_WRONG = 1;
    /**
     * WrongQuestionChapterPresenter and WrongQuestionTypesPresenter read STATE_WRONG; their
     * destroyed-question subclasses return 3 directly.
     */
    static final int STATE_DESTROYED = 3;

    private final ITikuApi tikuApi;

    public WrongQuestionCategoryPresenter(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getMaterialList(String passport, int categoryId) {
        run(list(tikuApi.getMaterials(String.valueOf(categoryId))), materials -> {
            // No materials is an error for this screen, sent as an HqException with a fixed
            // message.
            if (materials.isEmpty()) {
                getMvpView().onError(new HqException("该科目暂无教材"));
            } else {
                getMvpView().onGetMaterialList(materials);
            }
        }, e -> getMvpView().onError(e));
    }

    @Override
    public void getModel(String passport, long materialId, long boxId, int chapterType, long objType) {
        Observable<List<Chapter>> chapters = list(tikuApi.getChapters(passport, String.valueOf(boxId),
                String.valueOf(materialId), String.valueOf(chapterType)));
        // Destroyed ids for the whole scope: objId and num go to the API as null. The long objType
        // is narrowed to int here.
        Observable<TotalQuestionIds> destroyed = ids(passport, materialId, boxId, STATE_DESTROYED, (int) objType,
                null, null);
        // zip waits for one result from each request and pairs them, so the view gets the chapters
        // and the destroyed count together; a failure of either request goes to the error handler.
        run(Observable.zip(chapters, destroyed, new Func2<List<Chapter>, TotalQuestionIds, Object[]>() {
            @Override
            public Object[] call(List<Chapter> list, TotalQuestionIds ids) {
                // Results of two types travel in one Object array; the handler below casts them
                // back by position, so this order and the indexes there must match.
                return new Object[]{list, ids};
            }
        }), result -> {
            @SuppressWarnings("unchecked")
            List<Chapter> list = (List<Chapter>) result[0];
            TotalQuestionIds ids = (TotalQuestionIds) result[1];
            getMvpView().onGetChapterList(list);
            // A null id array becomes an empty one, so the view always gets an array; total is
            // passed as the response gives it.
            getMvpView().onGetDoneErrorQuestionCount(ids.total, orEmpty(ids.question_ids));
        }, e -> getMvpView().onError(e));
    }

    @Override
    public void getChapterList(String passport, long materialId, int chapterType, long boxId) {
        run(list(tikuApi.getChapters(passport, String.valueOf(boxId), String.valueOf(materialId),
                String.valueOf(chapterType))), chapters -> getMvpView().onGetChapterList(chapters),
                e -> getMvpView().onError(e));
    }

    @Override
    public void getDoneErrorQuestionCount(String passport, long materialId, long boxId, int objType, String objId) {
        run(ids(passport, materialId, boxId, STATE_DESTROYED, objType, objId, null),
                ids -> getMvpView().onGetDoneErrorQuestionCount(ids.total, orEmpty(ids.question_ids)),
                e -> getMvpView().onError(e));
    }

    @Override
    public void getErrorQuestion(String passport, long materialId, long boxId, int objType, String objId, int from,
            int num) {
        // Paging: the server is asked for the first from + num ids and skip drops the first from.
        // Example: from 20 and num 10 ask for 30 ids and pass on the 21st to 30th; if only 25 come
        // back, the last 5 are passed on.
        run(ids(passport, materialId, boxId, STATE_WRONG, objType, objId, from + num),
                ids -> getMvpView().onGetErrorQuestion(skip(orEmpty(ids.question_ids), from)),
                e -> getMvpView().onGetErrorQuestionFailure(e));
    }

    private Observable<TotalQuestionIds> ids(String passport, long materialId, long boxId, int state, int objType,
            String objId, Integer num) {
        // All numbers go to the API as decimal strings; a null num stays null instead of becoming
        // the string "null", which String.valueOf would give for a null Integer.
        return data(tikuApi.getWrongQuestionIds(passport, String.valueOf(boxId), String.valueOf(materialId), state,
                String.valueOf(objType), objId, num == null ? null : String.valueOf(num)));
    }

    static long[] orEmpty(long[] ids) {
        // Lets callers take the length of and copy from a response's id array even when the
        // response left it null.
        return ids == null ? new long[0] : ids;
    }

    /** The ids after the first {@code from}. */
    static long[] skip(long[] ids, int from) {
        // A from of 0 or less returns the same array, without a copy.
        if (from <= 0) {
            return ids;
        }
        // Keeps the last length - from ids and never goes below 0. Example: 5 ids with from 2 give
        // a 3-long array copied from index 2; from 7 gives an empty array.
        long[] rest = new long[Math.max(0, ids.length - from)];
        System.arraycopy(ids, ids.length - rest.length, rest, 0, rest.length);
        return rest;
    }
}
