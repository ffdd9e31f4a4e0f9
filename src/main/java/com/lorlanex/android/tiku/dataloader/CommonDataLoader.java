package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.response.TikuBannerRes;
import com.lorlanex.android.tiku.dataloader.base.BaseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.LessonAllListRes;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.HomeworkAnswer;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.net.DomainConfig;
import com.lorlanex.android.tiku.net.HttpConfig;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/** Loads the question bank's and course server's data for the screens and hands it over converted. */
public class CommonDataLoader extends BaseDataLoader {

    /**
     * A single shared instance, so the favourite states noted in collectStates last as long as the
     * process.
     */
    private static final CommonDataLoader INSTANCE = new CommonDataLoader();

    /** Favourite states the user changed on this device, by user and question ("userId:questionId"). */
    private final Map<String, Boolean> collectStates = new HashMap<>();

    public static CommonDataLoader getInstance() {
        return INSTANCE;
    }

    private static ITikuApi tiku() {
        return ApiFactory.getInstance().getTikuApi();
    }

    private static IServerApi server() {
        return ApiFactory.getInstance().getServerApi();
    }

    private static IJApi jApi() {
        return ApiFactory.getInstance().getJApi();
    }

    /** Hands over the answer's data as it is. */
    private static <T> Func1<DataRes<T>, Object> data() {
        return new Func1<DataRes<T>, Object>() {
            @Override
            public Object call(DataRes<T> res) {
                return res.getData();
            }
        };
    }

    /** Hands over the answer's list; none (DATA_EMPTY) when it is empty. */
    private static <T> Func1<DataRes<List<T>>, Object> nonEmpty() {
        return new Func1<DataRes<List<T>>, Object>() {
            @Override
            public Object call(DataRes<List<T>> res) {
                // An empty list becomes null, so the handler gets the same result as when no data
                // came back.
                return res.getData() == null || res.getData().isEmpty() ? null : res.getData();
            }
        };
    }

    // ---- questions, knowledge points, chapters ----

    /** The knowledge points of a question: List<KnowledgePoint>. */
    public void getQuestionKnowledgePoints(String questionId, Context context, IEnvironment env,
            IBaseLoadHandler handler) {
        request(env, tiku().getQuestionKnowledgePoints(questionId), data(), handler);
    }

    /** The knowledge points of the given questions (comma list of ids), each once: List<KnowledgePoint>. */
    public void loadQuestions(String questionIds, Context context, IEnvironment env, IBaseLoadHandler handler) {
        // Uses the same endpoint as getQuestionKnowledgePoints, with a comma list of ids passed
        // through.
        request(env, tiku().getQuestionKnowledgePoints(questionIds), data(), handler);
    }

    /** Knowledge points by id (comma list): List<Knowledge>. */
    public void loadKnowledgeByIds(String ids, Context context, IEnvironment env, IBaseLoadHandler handler) {
        request(env, tiku().getKnowledges(ids), data(), handler);
    }

    /** The teaching materials of an exam category: List<Materiale>. */
    public void loadCategoryMaterials(Context context, IEnvironment env, String categoryId, IBaseLoadHandler handler) {
        request(env, tiku().getMaterials(categoryId), data(), handler);
    }

    /**
     * The chapters of a material in a box: List<Chapter>. type "0": every chapter with its question count;
     * "1": with the user's wrong-question counts; "3": with the user's destroyed-question counts.
     */
    public void loadChapters(String boxId, String materialId, String type, Context context, IEnvironment env,
            IBaseLoadHandler handler) {
        request(env, tiku().getChapters(passport(context, null), boxId, materialId, type), data(), handler);
    }

    /** Fetches now (call off the main thread) the knowledge points of the chapters, by chapter; empty on failure. */
    public Map<Chapter, List<Knowledge>> loadChapterKnowledgeMap(List<Chapter> chapters, String passport,
            String boxId, String materialId, String type, IEnvironment env) {
        // LinkedHashMap keeps the chapters in the given order. Every chapter gets a list, which is
        // empty when nothing matched or the fetch failed.
        Map<Chapter, List<Knowledge>> map = new LinkedHashMap<>();
        if (chapters == null || chapters.isEmpty()) {
            return map;
        }
        // Blocks until the answer arrives. All chapters are asked for in one request, with their
        // ids joined by commas.
        List<Knowledge> knowledges = requestNow(tiku().getChapterKnowledges(passport, boxId, materialId, type,
                chapterIds(chapters)), new Func1<DataRes<List<Knowledge>>, List<Knowledge>>() {
            @Override
            public List<Knowledge> call(DataRes<List<Knowledge>> res) {
                return res.getData();
            }
        });
        for (Chapter chapter : chapters) {
            List<Knowledge> list = new ArrayList<>();
            if (knowledges != null) {
                for (Knowledge k : knowledges) {
                    // Knowledge points are matched to chapters by equals on the chapter id; a
                    // point with no chapter id is dropped.
                    if (k.getChapterId() != null && k.getChapterId().equals(chapter.getId())) {
                        list.add(k);
                    }
                }
            }
            map.put(chapter, list);
        }
        return map;
    }

    /**
     * Fetches now (call off the main thread) the chapters' current counts for the user and copies them into the
     * given chapters (question total and wrong count, matched by id).
     */
    public static void loadChapterProgress(List<Chapter> chapters, String passport, String boxId, String materialId,
            String courseId, String type, IEnvironment env) {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        List<Chapter> fresh = requestNow(tiku().getChapters(passport, boxId, materialId, type),
                new Func1<DataRes<List<Chapter>>, List<Chapter>>() {
                    @Override
                    public List<Chapter> call(DataRes<List<Chapter>> res) {
                        return res.getData();
                    }
                });
        // When the fetch fails, the given chapters keep the counts they had.
        if (fresh == null) {
            return;
        }
        Map<Long, Chapter> byId = new HashMap<>();
        for (Chapter c : fresh) {
            // If the server returns the same chapter id twice, the later entry wins.
            byId.put(c.getId(), c);
        }
        for (Chapter chapter : chapters) {
            Chapter c = byId.get(chapter.getId());
            if (c != null) {
                // Only the two totals are copied, and chapters the server did not return are left
                // untouched.
                chapter.setQuestion_total(c.getQuestion_total());
                chapter.setErr_total(c.getErr_total());
            }
        }
    }

    private static String chapterIds(List<Chapter> chapters) {
        StringBuilder sb = new StringBuilder();
        for (Chapter c : chapters) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(c.getId());
        }
        return sb.toString();
    }

    // ---- wrong questions ----

    /**
     * The ids of the user's destroyed (resolved) questions of a material: TotalQuestionIds. boxType "1" chapter,
     * "2" knowledge point with boxItemId its id; no boxItemId: the whole material.
     */
    public void getTotalQuestionIds(String passport, String boxId, String materialId, String boxType,
            String boxItemId, Context context, IEnvironment env, IBaseLoadHandler handler) {
        // Without a boxItemId, objType "0" is sent whatever boxType is, so the whole material is
        // asked for. The 3 selects the destroyed list, where loadWrongQuestionIds sends 1.
        String objType = boxItemId == null ? "0" : boxType;
        request(env, tiku().getWrongQuestionIds(passport(context, passport), boxId, materialId, 3, objType,
                boxItemId, null), data(), handler);
    }

    /**
     * The ids of the user's wrong questions: TotalQuestionIds. type "0" all of the material, "1" a chapter,
     * "2" a knowledge point (chapterId its id); numberPaper: at most that many.
     */
    public void loadWrongQuestionIds(Context context, IEnvironment env, String boxId, String type, String chapterId,
            String materialId, String flag, String numberPaper, IBaseLoadHandler handler) {
        request(env, tiku().getWrongQuestionIds(passport(context, null), boxId, materialId, 1, type, chapterId,
                numberPaper), data(), handler);
    }

    /**
     * Takes a question out of the user's wrong questions (destroyed ones when {@code destroyed}): 0 (Integer) when
     * done.
     */
    public void removeWrongQuestion(Context context, IEnvironment env, IBaseLoadHandler handler,
            String[] knowledgeIds, String questionId, String boxId, String materialId, boolean destroyed) {
        // The knowledge ids are joined by commas; a null array sends an empty string.
        StringBuilder ids = new StringBuilder();
        if (knowledgeIds != null) {
            for (String id : knowledgeIds) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        // destroyed is sent as 1 and otherwise as 0.
        request(env, tiku().removeWrongQuestion(passport(context, null), boxId, materialId, questionId,
                ids.toString(), destroyed ? 1 : 0), data(), handler);
    }

    // ---- favourites ----

    /** The user's favourite counts per box (comma list of box ids): List<TempErrorRecordTotal>. */
    public void getCollectionTotals(Context context, IEnvironment env, String boxIds, IBaseLoadHandler handler) {
        request(env, tiku().getCollectTotals(passport(context, null), boxIds), data(), handler);
    }

    /** The user's favourite questions of a box: List<Question>. */
    public void getCollectionQuestions(Context context, IEnvironment env, String boxId, String sourceType,
            String num, IBaseLoadHandler handler) {
        request(env, tiku().getCollectQuestions(passport(context, null), boxId, sourceType, num), data(), handler);
    }

    /**
     * Whether the questions (comma list of ids) are the user's favourites: Map<Long, Boolean>. Without network the
     * states changed on this device are answered.
     */
    public void getCollectStatus(final Context context, final IEnvironment env, String boxId, final String questionIds,
            final IBaseLoadHandler handler) {
        // The wrapping handler passes data through unchanged and only steps in on failure.
        request(env, tiku().getCollectStatus(passport(context, null), questionIds), data(), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                handler.onDataBack(data);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // Offline, the states noted on this device are answered, but only when at least
                // one of the asked ids is known; the answer then covers just those ids. Every
                // other failure is passed on as it came.
                Map<Long, Boolean> known = knownCollectStates(context, questionIds);
                if (failType == DataFailType.DATA_NO_NET
                        && !known.isEmpty()) {
                    handler.onDataBack(known);
                } else {
                    handler.onDataFail(failType);
                }
            }
        });
    }

    /** Adds (action "0") or removes (action "1") a favourite question: the text "success" when done. */
    public void addOrDeleteCollection(Context context, IEnvironment env, String boxId, String questionId,
            String action, IBaseLoadHandler handler) {
        request(env, tiku().updateCollect(passport(context, null), boxId, questionId, action),
                new Func1<DataRes<Boolean>, Object>() {
                    @Override
                    public Object call(DataRes<Boolean> res) {
                        // Only an explicit FALSE means "fail"; a null result counts as "success".
                        return Boolean.FALSE.equals(res.getData()) ? "fail" : "success";
                    }
                }, handler);
    }

    /** Notes a question's favourite state for a user on this device. */
    public void updateCollectStatus(long questionId, long userId, boolean collected) {
        // Reads and writes of collectStates all lock the map itself, as knownCollectStates does.
        synchronized (collectStates) {
            // The key form "userId:questionId" (user 7, question 42 gives "7:42") must match the
            // lookup in knownCollectStates.
            collectStates.put(userId + ":" + questionId, collected);
        }
    }

    private Map<Long, Boolean> knownCollectStates(Context context, String questionIds) {
        Map<Long, Boolean> known = new HashMap<>();
        if (context == null || questionIds == null) {
            return known;
        }
        Integer userId = UserHelper.getUserId(context);
        synchronized (collectStates) {
            // Ids are trimmed, so "1, 2" matches. Long.valueOf runs only for ids found in the map,
            // whose keys were built from long values.
            for (String id : questionIds.split(",")) {
                Boolean state = collectStates.get(userId + ":" + id.trim());
                if (state != null) {
                    known.put(Long.valueOf(id.trim()), state);
                }
            }
        }
        return known;
    }

    // ---- papers and exercises ----

    /** A paper's information and question groups: PaperContent. */
    public void loadPaperContent(String paperId, String boxId, Context context, IEnvironment env,
            IBaseLoadHandler handler) {
        request(env, tiku().getPaperContent(passport(context, null), paperId, boxId), data(), handler);
    }

    /** A paper's information and question groups, for its report: PaperContent. */
    public void loadPaperData(String paperId, String passport, Context context, IEnvironment env,
            IBaseLoadHandler handler) {
        // Unlike loadPaperContent, this sends no box id and uses the passport given.
        request(env, tiku().getPaperContent(passport(context, passport), paperId, null), data(), handler);
    }

    /** The user's submitted answer sheets of a paper, newest first: List<PaperUserAnswerBrief>. */
    public void loadPaperUserAnswers(String boxId, String paperId, Context context, IEnvironment env,
            IBaseLoadHandler handler) {
        request(env, tiku().getPaperUserAnswers(passport(context, null), boxId, paperId), data(), handler);
    }

    /** The papers the user has answered: List<PaperInfo>. */
    public void getPaperList(Context context, IEnvironment env, IBaseLoadHandler handler, String passport) {
        request(env, tiku().getMyPapers(passport(context, passport)), data(), handler);
    }

    /**
     * An exercise and the user's answers to it, as a map from each resource's URL (containing
     * {@link DomainConfig#homeworkInfoUrl} / {@link DomainConfig#homeworkAnswerUrl}) to its JSON (JSONObject).
     */
    public void loadHomeworkData(Context context, IEnvironment env, IBaseLoadHandler handler,
            final String userHomeworkId, final String homeworkId, String passport) {
        final String token = passport(context, passport);
        // The map keys are full URLs, from this base, the resource path and its query, and they
        // must match the keys the consumer looks up.
        final String base = HttpConfig.resolveBaseUrl(HttpConfig.DEFAULT_API_URL);
        // zip emits only when both requests have answered, and an error from either one ends the
        // whole load.
        Observable<DataRes<Map<String, Object>>> both = Observable.zip(
                tiku().getHomeworkInfo(token, homeworkId), tiku().getHomeworkAnswer(token, userHomeworkId),
                new Func2<DataRes<Homeinfo>, DataRes<HomeworkAnswer>, DataRes<Map<String, Object>>>() {
                    @Override
                    public DataRes<Map<String, Object>> call(DataRes<Homeinfo> info, DataRes<HomeworkAnswer> answer) {
                        DataRes<Map<String, Object>> res = new DataRes<>();
                        // The status comes from the info response when that failed, and otherwise
                        // from the answer response.
                        res.mStatus = !info.isSuccessful() ? info.mStatus : answer.mStatus;
                        // The map is built only when both sides have data; otherwise the result
                        // carries no data.
                        if (info.getData() != null && answer.getData() != null) {
                            // Each object is written out with Gson and parsed back as a
                            // JSONObject, so the consumer gets JSONObjects keyed by their resource
                            // URL.
                            Gson gson = new Gson();
                            Map<String, Object> map = new HashMap<>();
                            try {
                                map.put(base + DomainConfig.getInstance().homeworkInfoUrl + "?homeworkId=" + homeworkId,
                                        new JSONObject(gson.toJson(info.getData())));
                                map.put(base + DomainConfig.getInstance().homeworkAnswerUrl + "?userHomeworkId="
                                        + userHomeworkId, new JSONObject(gson.toJson(answer.getData())));
                            } catch (JSONException e) {
                                // Turned into an unchecked exception, so the zip function needs no
                                // checked exception handling.
                                throw new IllegalStateException(e);
                            }
                            res.data = map;
                        }
                        return res;
                    }
                });
        request(env, both, data(), handler);
    }

    /** The subject exams of a mock exam event with the user's sign-ups: TenThousandExamModel. */
    public void loadMockExams(Context context, IEnvironment env, IBaseLoadHandler handler, String passport, long mockId) {
        request(env, jApi().getMockExams(passport(context, passport), mockId), data(), handler);
    }

    /** Signs the user up for a mock exam subject: the sign-up id (Long). */
    public void applyMockExam(Context context, IEnvironment env, IBaseLoadHandler handler, String passport, long mockExamId,
            long secondCategory, long categoryId, long mockSubjectId, float score, int applyStatus) {
        request(env, jApi().applyMockExam(passport(context, passport), mockExamId, secondCategory, categoryId,
                mockSubjectId, score, applyStatus), data(), handler);
    }

    /** Banners of a place ("4": start-of-day popup) for an exam category: List<Banner>. */
    public void getBanners(Context context, IEnvironment env, String platform, String categoryId, String place,
            IBaseLoadHandler handler) {
        // The banner response is a TikuBannerRes rather than a DataRes, so it needs its own
        // mapping.
        request(env, tiku().getTikuBanner(platform, categoryId, place), new Func1<TikuBannerRes, Object>() {
            @Override
            public Object call(TikuBannerRes res) {
                return res.getData();
            }
        }, handler);
    }

    /** Makes an exam category the user's chosen one on the server: Boolean. */
    public void saveSecondCategory(Context context, IEnvironment env, IBaseLoadHandler handler,
            String secondCategoryId) {
        request(env, jApi().saveSecondCategory(passport(context, null), secondCategoryId), data(), handler);
    }

    // ---- courses, lessons, goods ----

    /** The user's recorded courses: List<HQCourse>. */
    public void loadUserCourses(Context context, IEnvironment env, IBaseLoadHandler handler, String passport) {
        // nonEmpty() is used here, so a user with no courses gets the same result as no data.
        request(env, server().getUserCourses(passport(context, passport)), nonEmpty(), handler);
    }

    /** The user's online (live) courses: List<OnlineCoureList>. */
    public void getOnlineCourseList(Context context, IEnvironment env, IBaseLoadHandler handler, String passport) {
        request(env, server().getOnlineCourses(passport(context, passport)), nonEmpty(), handler);
    }

    /** The lessons of a live class the user holds: OnLiveClassDetail. */
    public void getOnlineCourseLessons(Context context, IEnvironment env, int clsId, IBaseLoadHandler handler) {
        request(env, server().getOnlineCourseLessons(passport(context, null), clsId), data(), handler);
    }

    /** A course and whether the user holds it: CourseDetail. */
    public void getCourseDetail(Context context, IEnvironment env, String courseId, IBaseLoadHandler handler) {
        request(env, server().getCourseDetail(passport(context, null), courseId), data(), handler);
    }

    /** A recommended course's sales page: Recommend. */
    public void loadCourseDetail(Context context, IEnvironment env, IBaseLoadHandler handler, String courseId) {
        request(env, server().getRecommendCourse(courseId), data(), handler);
    }

    /** A course's new and old lessons and the last one learned: LessonAllListRes.AllListData. */
    public void loadLessonAllList(Context context, IEnvironment env, IBaseLoadHandler handler, String passport,
            int courseId) {
        // LessonAllListRes is not a DataRes either, so its data is taken out by its own function.
        request(env, server().getLessonAllList(passport(context, passport), courseId),
                new Func1<LessonAllListRes, Object>() {
                    @Override
                    public Object call(LessonAllListRes res) {
                        return res.getData();
                    }
                }, handler);
    }

    /** A lesson's video address, when the user may watch it: TempLesson. */
    public void loadTempLesson(Context context, IEnvironment env, String lessonId, IBaseLoadHandler handler) {
        request(env, server().getLessonPlay(passport(context, null), lessonId), data(), handler);
    }

    /** The download addresses of the lessons (comma list of ids) the user may watch: List<TempLesson>. */
    public void getLessonDownloadUrls(Context context, IEnvironment env, String lessonIds, IBaseLoadHandler handler) {
        request(env, server().getLessonUrls(passport(context, null), lessonIds), data(), handler);
    }

    /** A recommendation activity's banner and classes: RecommendActivityInfo. */
    public void loadRecommendActivityInfo(Context context, IEnvironment env, int activityId,
            IBaseLoadHandler handler) {
        request(env, server().getRecommendActivity(activityId), data(), handler);
    }

    /** A goods' prices: GoodDetails. */
    public void getGoodDetails(Context context, IEnvironment env, String goodsId, IBaseLoadHandler handler) {
        request(env, server().getGoodsDetail(goodsId), data(), handler);
    }

    /** The page where the user can buy a goods: its URL (String). */
    public void getBuyUrl(String goodsId, Context context, IEnvironment env, IBaseLoadHandler handler) {
        request(env, server().getBuyUrl(passport(context, null), goodsId), data(), handler);
    }

    /** A page of the comments on a goods group: CourseComent. */
    public void getCourseComments(Context context, IEnvironment env, IBaseLoadHandler handler, int groupId,
            int from, int rows) {
        request(env, server().getGoodsComments(groupId, from, rows), data(), handler);
    }

    /** A page of the user's bought goods: status 0 not yet commented, 1 commented: List<GoodsComment>. */
    public void loadGoodsComments(Context context, IEnvironment env, IBaseLoadHandler handler, int status,
            String passport, int from, int rows) {
        request(env, server().getMyGoodsComments(passport(context, passport), status, from, rows), data(), handler);
    }

    /** Comments on a bought goods: Boolean. */
    public void commitGoodsComment(Context context, IEnvironment env, IBaseLoadHandler handler, int goodsId,
            long buyOrderId, int star, String content, String passport) {
        request(env, server().addGoodsComment(passport(context, passport), goodsId, buyOrderId, star, content),
                data(), handler);
    }

    /** Marks the reply to a goods comment read: Boolean. */
    public void setGoodsCommentRead(Context context, IEnvironment env, IBaseLoadHandler handler, String id, int type,
            String passport) {
        request(env, server().readGoodsComment(passport(context, passport), id, type), data(), handler);
    }
}
