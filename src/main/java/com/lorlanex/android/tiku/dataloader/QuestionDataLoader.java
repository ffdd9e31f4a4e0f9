package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.dataloader.base.BaseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

/** Loads exercises and questions, submits answers and the user's question comments, likes and error reports. */
public class QuestionDataLoader extends BaseDataLoader {

    /**
     * The single shared loader. All methods send the signed-in user's passport unless noted.
     */
    private static final QuestionDataLoader INSTANCE = new QuestionDataLoader();

    public static QuestionDataLoader getInstance() {
        return INSTANCE;
    }

    private static ITikuApi tiku() {
        return ApiFactory.getInstance().getTikuApi();
    }

    private static <T> Func1<DataRes<T>, Object> data() {
        return new Func1<DataRes<T>, Object>() {
            @Override
            public Object call(DataRes<T> res) {
                return res.getData();
            }
        };
    }

    /** Records the questions the user went through in recite mode (objType 1 chapter, 2 knowledge point). */
    public void saveReciteRecord(Context context, long boxId, long materialId, int objId, int objType, List<Long> questionIds,
            IBaseLoadHandler handler) {
        // Joins the ids as "3,5,8". A null or empty list sends "".
        StringBuilder ids = new StringBuilder();
        if (questionIds != null) {
            for (Long id : questionIds) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        // With no environment, isAlive always holds, so the handler gets the result even after the
        // screen that asked has closed.
        request(null, tiku().saveReciteRecord(passport(context, null), boxId, materialId, objId, objType,
                ids.toString()), data(), handler);
    }

    /** An exercise of qNum of the user's wrong questions (qType -1: any type) of a chapter or knowledge point: Homework. */
    public void loadWrongHomework(Context context, IEnvironment env, long boxId, long materialId, int qNum, int qType, long objId,
            long objType, IBaseLoadHandler handler) {
        // The API takes objId and objType before qNum and qType, which differs from this method's
        // parameter order.
        request(env, tiku().getWrongHomework(passport(context, null), boxId, materialId, objId, objType, qNum, qType),
                data(), handler);
    }

    /**
     * An exercise of a chapter (objType 1) or knowledge point (2): Homework. mode 1: questions the user has not
     * done, 2: any, 3: those the user got wrong; qNum questions of type qType (-1: any).
     */
    public void loadHomework(Context context, IEnvironment env, long boxId, long materialId, int objId, int objType, int mode,
            int qNum, int qType, IBaseLoadHandler handler) {
        request(env, tiku().getHomework(passport(context, null), boxId, materialId, objId, objType, mode, qNum, qType),
                data(), handler);
    }

    /** An exercise of a chapter or knowledge point, any questions: Homework. */
    public void loadHomework(Context context, IEnvironment env, long boxId, long materialId, int objId, int objType, int qNum,
            int qType, IBaseLoadHandler handler) {
        // Mode 2 means any questions, done or not.
        loadHomework(context, env, boxId, materialId, objId, objType, 2, qNum, qType, handler);
    }

    /** A random exercise of qNum questions of a material (the daily exercise): Homework. */
    public void loadMaterialHomework(Context context, IEnvironment env, long boxId, long materialId, int qNum, IBaseLoadHandler handler) {
        // objId and objType are sent as 0 with mode 2 and qType -1, so the questions may be any,
        // of any type.
        request(env, tiku().getHomework(passport(context, null), boxId, materialId, 0, 0, 2, qNum, -1), data(),
                handler);
    }

    /** Submits the answers (see ExerciseDataConverter.buildAnswerData) to an exercise: SubmitHomework. */
    public void submitHomework(Context context, IEnvironment env, long boxId, long materialId, long startTime, long endTime,
            long homeworkId, String answers, IBaseLoadHandler handler) {
        // The API takes homeworkId before startTime and endTime, which differs from this method's
        // parameter order.
        request(env, tiku().submitHomework(passport(context, null), boxId, materialId, homeworkId, startTime, endTime,
                answers), data(), handler);
    }

    /** Comments on a question: the comment's id (Long). */
    public void addQuestionComment(Context context, IEnvironment env, IBaseLoadHandler handler, long questionId, String content) {
        request(env, tiku().addQuestionComment(passport(context, null), questionId, content), data(), handler);
    }

    /** Likes a question comment: Boolean. */
    public void likeQuestionComment(Context context, IEnvironment env, IBaseLoadHandler handler, long commentId) {
        request(env, tiku().likeQuestionComment(passport(context, null), commentId), data(), handler);
    }

    /** Reports an error in a question (options: comma list of the kinds chosen): the server's thanks (String). */
    public void commitQuestionBug(Context context, IEnvironment env, String questionId, String source,
            String sourceId, String options, String content, IBaseLoadHandler handler) {
        request(env, tiku().commitQuestionBug(passport(context, null), questionId, source, sourceId, options, content),
                data(), handler);
    }

    /** Records a finished brush challenge of a box (right answers in a row): Boolean. */
    public void submitBrushResult(Context context, IEnvironment env, long boxId, int rightCount,
            IBaseLoadHandler handler) {
        request(env, tiku().submitBrushResult(passport(context, null), boxId, rightCount), data(), handler);
    }

    /** A page of the user's brush-question challenge days in a box: BrushRecordList. */
    public void loadBrushRecordList(Context context, IEnvironment env, IBaseLoadHandler handler, long boxId, int from,
            int rows) {
        request(env, tiku().getBrushRecords(passport(context, null), boxId, from, rows), data(), handler);
    }

    /**
     * A page of question comments: List<QuestionComment>. questionId -1 with type 2: the user's own comments on any
     * question.
     */
    public void loadQuestionComments(Context context, IEnvironment env, IBaseLoadHandler handler, long questionId,
            int type, int from, int rows, int status) {
        request(env, tiku().getQuestionComments(passport(context, null), questionId, type, from, rows, status),
                data(), handler);
    }

    /** The user's answers to the questions and how all users did: HashMap<Long, QuestionStatistic> by question id. */
    public void loadQuestionStatistics(Context context, IEnvironment env, IBaseLoadHandler handler,
            long[] questionIds) {
        // The ids are sent as a comma list, for example {4, 9} becomes "4,9". A null array sends
        // "".
        request(env, tiku().getQuestionStatistics(passport(context, null), join(questionIds)),
                new Func1<DataRes<List<QuestionStatistic>>, Object>() {
                    @Override
                    public Object call(DataRes<List<QuestionStatistic>> res) {
                        // Null data gives DATA_EMPTY.
                        if (res.getData() == null) {
                            return null;
                        }
                        HashMap<Long, QuestionStatistic> map = new HashMap<>();
                        // If a qId appears twice, the later entry wins. An empty list gives an
                        // empty map, which goes to onDataBack, not DATA_EMPTY.
                        for (QuestionStatistic s : res.getData()) {
                            map.put(s.qId, s);
                        }
                        return map;
                    }
                }, handler);
    }

    /** Questions of a box by id: List<Question>. */
    public void loadQuestionsByIds(Context context, IEnvironment env, IBaseLoadHandler handler, long boxId,
            long[] questionIds) {
        // No passport is sent here; questions are asked for by box and id only.
        request(env, tiku().getQuestions(boxId, join(questionIds)), data(), handler);
    }

    /** Submits the answers (see ExerciseDataConverter.buildAnswerData) to a paper: the answer sheet's id (Long). */
    public void submitPaperAnswers(Context context, IEnvironment env, long boxId, long materialId, long paperId,
            int paperType, long startTime, long endTime, String answers, IBaseLoadHandler handler) {
        // The API takes paperId and paperType before startTime and endTime.
        request(env, tiku().submitPaper(passport(context, null), boxId, materialId, paperId, paperType, startTime,
                endTime, answers), data(), handler);
    }
}
