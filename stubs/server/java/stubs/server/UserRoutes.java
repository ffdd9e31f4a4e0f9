/* Stand-in for the maker's API server: the user-data endpoints (j/...): mock exams, reports, forecast, practice. */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.ApiServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.ApiServer.fail;
import static stubs.server.ApiServer.m;
import static stubs.server.ApiServer.page;
import static stubs.server.ApiServer.percent;
import static stubs.server.Bank.I;
import static stubs.server.Bank.L;
import static stubs.server.Bank.S;

class UserRoutes {
    private final ApiServer s;
    private final Bank b;

    private UserRoutes(ApiServer s) {
        this.s = s;
        this.b = s.bank;
    }

    static void register(ApiServer s) {
        final UserRoutes t = new UserRoutes(s);
        s.route("j/mock/list", t::mockList);
        s.route("j/mock/apply", t::mockApply);
        s.route("j/mock/update", t::mockUpdate);
        s.route("j/mock/cover", t::mockCover);
        s.route("j/mock/subjects", r -> {
            JsonObject ev = t.event(r);
            return ev == null ? null : t.eventBean(ev, s.meOrBlank(r));
        });
        s.route("j/mock/ranking", t::mockRanking);
        s.route("j/mock/rank/detail", t::mockRankDetail);
        s.route("j/mock/rule", r -> {
            JsonObject ev = t.eventById(r.id("mockId"));
            return ev == null ? null : m("awardRules", S(ev, "awardRules"));
        });
        s.route("j/mock/areas", r -> t.b.list("areas"));
        s.route("j/mock/mine", t::myMocks);
        s.route("j/mock/report", t::mockReport);
        s.route("j/forecast/save", t::saveForecast);
        s.route("j/forecast/score", t::forecast);
        s.route("j/user/category", r -> {
            s.me(r).secondCategory = r.str("secondCategoryId");
            return true;
        });
        s.route("j/user/days", r -> s.meOrBlank(r).days.size());
        s.route("j/practice/duration", r -> {
            Long d = s.meOrBlank(r).durations.get(r.id("boxId"));
            return d == null ? 0L : d;
        });
        s.route("j/practice/duration/add", r -> {
            UserState u = s.me(r);
            long box = r.id("boxId");
            u.durations.put(box, (u.durations.containsKey(box) ? u.durations.get(box) : 0)
                    + Math.max(0, r.id("seconds")));
            return true;
        });
        s.route("j/wrong/types", t::wrongTypes);
        s.route("j/chapter/reset", t::resetChapters);
        s.route("j/report/trend", t::trend);
        s.route("j/report/answer", t::answerReport);
        s.route("j/report/weakness", t::weakness);
        s.route("j/box/goods", t::boxGoods);
        s.route("j/exam/date", r -> {
            JsonObject c = t.b.categories.get(t.b.secondOf(r.id("categoryId")));
            return m("date", c == null || !c.has("exam_d") ? null : t.b.at(c, "exam_d"), "xmsUrl", S(c, "exam_page"));
        });
        s.route("j/home/report", t::homeReport);
        s.route("j/home/activities", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject a : t.b.list("activities")) {
                if (L(a, "categoryId") == t.b.secondOf(r.id("categoryId"))) {
                    out.add(a);
                }
            }
            return out;
        });
    }

    // ---- mock exams ----

    private List<JsonObject> events(long second) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ev : b.list("mocks")) {
            if (second == 0 || L(ev, "secondCategory") == b.secondOf(second)) {
                out.add(ev);
            }
        }
        return out;
    }

    /** The event of a mock exam id, or of one of its subject exams. */
    JsonObject eventById(long id) {
        for (JsonObject ev : events(0)) {
            if (L(ev, "id") == id) {
                return ev;
            }
            for (JsonElement sub : ev.getAsJsonArray("subjects")) {
                if (L(sub.getAsJsonObject(), "id") == id) {
                    return ev;
                }
            }
        }
        return null;
    }

    /** The given event, else the exam's running one, else the next, else the latest past one. */
    JsonObject event(Req r) {
        if (r.id("mockId") > 0) {
            return eventById(r.id("mockId"));
        }
        long now = System.currentTimeMillis();
        JsonObject best = null;
        int bestRank = 9;
        for (JsonObject ev : events(r.id("categoryId"))) {
            int rank = now < b.at(ev, "start_h") ? 1 : now <= b.at(ev, "end_h") ? 0 : 2;
            if (rank < bestRank || (rank == bestRank && rank == 2 && b.at(ev, "end_h") > b.at(best, "end_h"))) {
                best = ev;
                bestRank = rank;
            }
        }
        return best;
    }

    private JsonObject subject(JsonObject ev, long subjectId) {
        for (JsonElement e : ev.getAsJsonArray("subjects")) {
            if (L(e.getAsJsonObject(), "id") == subjectId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    Map<String, Object> applyOf(String passport, long subjectId) {
        for (Map<String, Object> a : s.world.mockApplies) {
            if (a.get("passport").equals(passport) && a.get("mockExamId").equals(subjectId)) {
                return a;
            }
        }
        return null;
    }

    private Object mockList(Req r) {
        UserState u = s.meOrBlank(r);
        JsonObject ev = event(r);
        if (ev == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject sub : Bank.objs(ev, "subjects")) {
            Map<String, Object> a = applyOf(u.passport, L(sub, "id"));
            list.add(m("id", L(sub, "id"), "mock_exam_id", L(sub, "id"), "mockApplyId", a == null ? 0 : a.get("id"),
                    "paper_id", L(sub, "paperId"), "course_id", L(sub, "courseId"), "category_id", L(sub, "categoryId"),
                    "second_category", L(ev, "secondCategory"), "mock_start_time", b.at(ev, "start_h"),
                    "mock_end_time", b.at(ev, "end_h"), "apply_status", a == null ? 0 : 1,
                    "isResit", a != null && (Boolean) a.get("isResit"),
                    "answerTime", a == null ? 0 : a.get("answerTime"), "userAnswerId", a == null ? 0 : a.get("userAnswerId")));
        }
        return m("explanation", S(ev, "explanation"), "bonus", S(ev, "bonus"), "mock_subject_list", list);
    }

    private Object mockApply(Req r) {
        UserState u = s.me(r);
        long subjectId = r.num("mockSubjectId", r.id("mockExamId"));
        JsonObject ev = eventById(subjectId);
        if (ev == null || subject(ev, subjectId) == null) {
            throw fail("模考不存在");
        }
        Map<String, Object> a = applyOf(u.passport, subjectId);
        if (a != null) {
            return a.get("id");
        }
        long now = System.currentTimeMillis();
        if (now > b.at(ev, "end_h") + 7 * 86400000L) {
            throw fail("模考已结束");
        }
        a = m("id", s.world.next(), "passport", u.passport, "mockId", L(ev, "id"), "mockExamId", subjectId,
                "categoryId", L(subject(ev, subjectId), "categoryId"), "secondCategory", L(ev, "secondCategory"),
                "isResit", now > b.at(ev, "end_h"), "score", -1d, "answerTime", 0L, "userAnswerId", 0L,
                "submitted", false, "time", now);
        s.world.mockApplies.add(a);
        return a.get("id");
    }

    private Object mockUpdate(Req r) {
        UserState u = s.me(r);
        long subjectId = r.num("mockSubjectId", r.id("mockExamId"));
        Map<String, Object> a = applyOf(u.passport, subjectId);
        if (a == null) {
            throw fail("您还没有报名该模考");
        }
        long answerId = r.id("userAnswerId");
        long time = r.id("answerTime");
        for (Map<String, Object> sheet : u.paperSheets) {
            if (sheet.get("id").equals(answerId) && time <= 0) {
                time = (Long) sheet.get("answer_seconds");
            }
        }
        a.put("score", r.dbl("score", 0));
        a.put("answerTime", time);
        a.put("userAnswerId", answerId);
        a.put("isResit", "true".equals(r.str("isResit")) || (Boolean) a.get("isResit"));
        a.put("area", r.str("area"));
        a.put("submitted", true);
        a.put("submitTime", System.currentTimeMillis());
        return a.get("id");
    }

    private Object mockCover(Req r) {
        JsonObject ev = event(r);
        if (ev == null) {
            return null;
        }
        Set<Object> users = new LinkedHashSet<>();
        for (Map<String, Object> a : s.world.mockApplies) {
            if (a.get("mockId").equals(L(ev, "id"))) {
                users.add(a.get("passport"));
            }
        }
        return m("mockName", S(ev, "name"), "totalApply", users.size(), "beginTime", b.at(ev, "start_h"),
                "endTime", b.at(ev, "end_h"));
    }

    Map<String, Object> eventBean(JsonObject ev, UserState u) {
        List<Object> subs = new ArrayList<>();
        for (JsonObject sub : Bank.objs(ev, "subjects")) {
            Map<String, Object> a = applyOf(u.passport, L(sub, "id"));
            subs.add(m("mockExamId", L(sub, "id"), "mockApplyId", a == null ? 0 : a.get("id"),
                    "paperId", L(sub, "paperId"), "courseId", L(sub, "courseId"), "categoryId", L(sub, "categoryId"),
                    "secondCategory", L(ev, "secondCategory"),
                    "categoryName", S(b.categories.get(L(sub, "categoryId")), "name"), "alias", S(sub, "alias"),
                    "mockStartTime", b.at(ev, "start_h"), "mockEndTime", b.at(ev, "end_h"),
                    "applyStatus", a == null ? 0 : 1, "examStatus", a != null && (Boolean) a.get("submitted") ? 1 : 0,
                    "resitApply", a != null && (Boolean) a.get("isResit")));
        }
        return m("id", L(ev, "id"), "mockName", S(ev, "name"), "subjectList", subs);
    }

    /** The handed-in results of a subject exam, best first (score, then less time). */
    private List<Map<String, Object>> results(long subjectId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : s.world.mockApplies) {
            if (a.get("mockExamId").equals(subjectId) && (Boolean) a.get("submitted")) {
                out.add(a);
            }
        }
        out.sort((x, y) -> {
            int c = Double.compare((Double) y.get("score"), (Double) x.get("score"));
            return c != 0 ? c : Long.compare((Long) x.get("answerTime"), (Long) y.get("answerTime"));
        });
        return out;
    }

    private List<Object> top(List<Map<String, Object>> results, int n) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : page(results, 0, n)) {
            out.add(m("userName", s.user((String) a.get("passport")).name(), "score", fmt((Double) a.get("score"))));
        }
        return out;
    }

    private Object mockRanking(Req r) {
        JsonObject ev = eventById(r.id("mockId"));
        if (ev == null) {
            throw fail("模考不存在");
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject sub : Bank.objs(ev, "subjects")) {
            List<Map<String, Object>> res = results(L(sub, "id"));
            if (!res.isEmpty()) {
                out.add(m("categoryId", L(sub, "categoryId"),
                        "categoryName", S(b.categories.get(L(sub, "categoryId")), "name"), "mockRankingList", top(res, 10)));
            }
        }
        return out;
    }

    private Object mockRankDetail(Req r) {
        UserState u = s.me(r);
        JsonObject ev = eventById(r.id("mockId"));
        if (ev == null) {
            throw fail("模考不存在");
        }
        List<Object> out = new ArrayList<>();
        int any = 0;
        for (JsonObject sub : Bank.objs(ev, "subjects")) {
            List<Map<String, Object>> res = results(L(sub, "id"));
            any += res.size();
            Map<String, Object> mine = applyOf(u.passport, L(sub, "id"));
            int rank = mine == null ? -1 : res.indexOf(mine);
            out.add(m("categoryAlias", S(sub, "alias"), "headPic", "", "userName", u.name(),
                    "score", rank < 0 ? "--" : fmt((Double) mine.get("score")),
                    "ranking", rank < 0 ? "--" : String.valueOf(rank + 1),
                    "useTime", rank < 0 ? "--" : String.valueOf((Long) mine.get("answerTime") / 60), "mockRankingList", top(res, 0)));
        }
        if (any == 0) {
            throw fail("暂无排名");
        }
        return out;
    }

    private Object myMocks(Req r) {
        UserState u = s.me(r);
        List<Object> out = new ArrayList<>();
        Set<Object> seen = new LinkedHashSet<>();
        for (int i = s.world.mockApplies.size() - 1; i >= 0; i--) {
            Map<String, Object> a = s.world.mockApplies.get(i);
            JsonObject ev = eventById((Long) a.get("mockId"));
            if (a.get("passport").equals(u.passport) && seen.add(a.get("mockId")) && events(r.id("categoryId")).contains(ev)) {
                out.add(eventBean(ev, u));
            }
        }
        return page(out, r.id("from"), r.id("rows"));
    }

    private Object mockReport(Req r) {
        UserState u = s.me(r);
        Map<String, Object> a = null;
        for (Map<String, Object> x : s.world.mockApplies) {
            if (x.get("id").equals(r.id("mockApplyId")) && x.get("passport").equals(u.passport)) {
                a = x;
            }
        }
        if (a == null || !(Boolean) a.get("submitted")) {
            throw fail("暂无模考报告");
        }
        JsonObject ev = eventById((Long) a.get("mockId"));
        JsonObject sub = subject(ev, (Long) a.get("mockExamId"));
        long paperId = L(sub, "paperId");
        Map<String, Object> sheet = null;
        for (Map<String, Object> x : u.paperSheets) {
            if (x.get("id").equals(a.get("userAnswerId"))) {
                sheet = x;
            }
        }
        Map<Long, Integer> outcome = new LinkedHashMap<>();
        int right = 0;
        if (sheet != null) {
            for (Object o : (List<?>) sheet.get("answer_detail")) {
                Map<?, ?> ta = (Map<?, ?>) o;
                long qid = (Long) ta.get("question_id");
                int ok = (Integer) ta.get("outcome");
                right += ok == 1 ? 1 : 0;
                Integer before = outcome.get(qid);
                outcome.put(qid, before != null && before != 1 ? before : ok);
            }
        }
        List<Long> all = b.paperQuestions(paperId);
        List<Long> wrongIds = new ArrayList<>();
        Map<Integer, long[]> byType = new LinkedHashMap<>();
        double total = 0;
        int topics = 0;
        for (long q : all) {
            JsonObject question = b.questions.get(q);
            topics += question.getAsJsonArray("topic_list").size();
            total += b.paperScores.get(paperId).get(q) * question.getAsJsonArray("topic_list").size();
            Integer ok = outcome.get(q);
            if (ok == null || ok != 1) {
                wrongIds.add(q);
            }
            long[] c = byType.get(I(question, "qtype"));
            if (c == null) {
                c = new long[2];
                byType.put(I(question, "qtype"), c);
            }
            c[0]++;
            c[1] += ok != null && ok == 1 ? 1 : 0;
        }
        List<Object> detail = new ArrayList<>();
        for (Map.Entry<Integer, long[]> e : byType.entrySet()) {
            detail.add(m("qTypeName", Bank.TYPE_NAMES[e.getKey()], "totalNum", e.getValue()[0],
                    "rightNum", e.getValue()[1]));
        }
        List<Map<String, Object>> res = results((Long) a.get("mockExamId"));
        double score = (Double) a.get("score");
        int below = 0;
        for (Map<String, Object> x : res) {
            below += (Double) x.get("score") < score ? 1 : 0;
        }
        List<Map<String, Object>> byTime = new ArrayList<>(res);
        byTime.sort((x, y) -> Long.compare((Long) x.get("answerTime"), (Long) y.get("answerTime")));
        JsonObject group = b.find("goods_groups", L(sub, "groupId"));
        return m("paperId", paperId, "userAnswerId", a.get("userAnswerId"),
                "categoryName", S(b.categories.get(L(sub, "categoryId")), "name"), "categoryAlias", S(sub, "alias"),
                "submitTime", a.get("submitTime"), "useTime", (int) ((Long) a.get("answerTime") / 60),
                "score", fmt(score), "totalScore", fmt(total), "topScore", fmt((Double) res.get(0).get("score")),
                "accuracy", percent(right, topics),
                "defeated", res.size() <= 1 ? "" : percent(below, res.size() - 1),
                "ranking", (res.indexOf(a) + 1) + "/" + res.size(), "rankingForScore", String.valueOf(res.indexOf(a) + 1),
                "rankingForTime", String.valueOf(byTime.indexOf(a) + 1),
                "suggest", total > 0 && score / total >= 0.6 ? S(ev, "suggestGood") : S(ev, "suggestWeak"),
                "saying", S(ev, "saying"), "resit", a.get("isResit"), "allData", true,
                "wrongQuestionIdList", wrongIds, "allQuestionIdList", all, "myMockReportPaperDetailList", detail,
                "goodsGroupListBean", group == null ? null : CourseRoutes.groupBean(b, group));
    }

    static String fmt(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.format("%.1f", v);
    }

    // ---- forecast, practice, report ----

    private Object saveForecast(Req r) {
        UserState u = s.me(r);
        u.forecasts.put(r.id("categoryId"), r.dbl("score", 0));
        u.uid = r.num("uid", u.uid);
        return true;
    }

    private Object forecast(Req r) {
        UserState u = s.meOrBlank(r);
        double sum = 0;
        int n = 0;
        for (Map<String, Object> sheet : u.paperSheets) {
            if (sheet.get("box").equals(r.id("boxId"))) {
                sum += (Double) sheet.get("score");
                n++;
            }
        }
        return n > 0 ? Double.valueOf(sum / n) : u.forecasts.get(r.id("categoryId"));
    }

    private Object wrongTypes(Req r) {
        UserState u = s.me(r);
        long box = r.id("boxId");
        Map<Integer, List<Long>> byType = new LinkedHashMap<>();
        for (long q : r.num("state", 1) == 3 ? u.destroyed : u.wrong) {
            if (b.inBox(q, box)) {
                int t = I(b.questions.get(q), "qtype");
                if (!byType.containsKey(t)) {
                    byType.put(t, new ArrayList<Long>());
                }
                byType.get(t).add(q);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Long>> e : byType.entrySet()) {
            out.add(m("typeCode", e.getKey(), "typeName", Bank.TYPE_NAMES[e.getKey()], "total", e.getValue().size(),
                    "questionIds", e.getValue()));
        }
        return out;
    }

    private Object resetChapters(Req r) {
        UserState u = s.me(r);
        for (long q : b.questionsOf(r.id("boxId"), r.id("materialId"))) {
            u.done.remove(q);
            u.seen.remove(q);
            for (JsonElement t : b.questions.get(q).getAsJsonArray("topic_list")) {
                u.lastAnswer.remove(L(t.getAsJsonObject(), "id"));
            }
        }
        return true;
    }

    /** {questions answered, judged, right} of a user in a box (material 0: all), from the last answers. */
    private int[] tally(UserState u, long box, long mat) {
        int[] t = new int[3];
        for (Map.Entry<Long, Integer> e : u.done.entrySet()) {
            long q = e.getKey();
            if (b.inBox(q, box) && (mat <= 0 || b.inMaterial(q, mat))) {
                t[0]++;
                t[1] += e.getValue() != 2 ? 1 : 0;
                t[2] += e.getValue() == 1 ? 1 : 0;
            }
        }
        return t;
    }

    private static int week(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    private Object trend(Req r) {
        UserState u = s.me(r);
        long box = r.id("boxId");
        long mat = r.id("materialId");
        long now = System.currentTimeMillis();
        List<Object> weeks = new ArrayList<>();
        for (int back = 4; back >= 0; back--) {
            int wk = week(now - back * 7 * 86400000L);
            int n = 0;
            int judged = 0;
            int right = 0;
            for (UserState.Done d : u.log) {
                if (d.box == box && week(d.time) == wk && now - d.time < 5 * 7 * 86400000L
                        && (mat <= 0 || Long.valueOf(mat).equals(b.qMaterial.get(d.qid)))) {
                    n++;
                    judged += d.state != 2 ? 1 : 0;
                    right += d.state == 1 ? 1 : 0;
                }
            }
            weeks.add(m("week_num", wk, "accuracy", judged == 0 ? 0f : right / (float) judged, "answer_num", n));
        }
        return m("current_cal_week_num", week(now), "weekAnswerList", weeks);
    }

    private Object answerReport(Req r) {
        UserState u = s.me(r);
        long box = r.id("boxId");
        long mat = r.id("materialId");
        int[] mine = tally(u, box, mat);
        float myAcc = mine[1] == 0 ? 0f : mine[2] / (float) mine[1];
        int heads = 0;
        int better = 0;
        int worse = 0;
        int max = 0;
        for (UserState x : s.users.values()) {
            int[] t = tally(x, box, mat);
            if (t[0] == 0) {
                continue;
            }
            heads++;
            max = Math.max(max, t[0]);
            float acc = t[1] == 0 ? 0f : t[2] / (float) t[1];
            better += acc > myAcc ? 1 : 0;
            worse += acc < myAcc ? 1 : 0;
        }
        return m("accuracy", myAcc, "ranking", mine[0] == 0 ? 0 : better + 1, "total_head_count", heads,
                "defeat", mine[0] == 0 || heads <= 1 ? null : worse / (double) (heads - 1), "answer_num", mine[0],
                "max_answer_num", max);
    }

    private Object weakness(Req r) {
        UserState u = s.me(r);
        long box = r.id("boxId");
        long mat = r.id("materialId");
        Map<Long, int[]> perKp = new LinkedHashMap<>();
        for (Map.Entry<Long, Integer> e : u.done.entrySet()) {
            long q = e.getKey();
            if (e.getValue() == 2 || !b.inBox(q, box)
                    || (mat > 0 && !b.inMaterial(q, mat))) {
                continue;
            }
            for (long k : b.qKnowledge.get(q)) {
                int[] c = perKp.containsKey(k) ? perKp.get(k) : new int[2];
                c[0]++;
                c[1] += e.getValue();
                perKp.put(k, c);
            }
        }
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<Long, int[]> e : perKp.entrySet()) {
            rows.add(new Object[]{e.getKey(), Math.round(e.getValue()[1] * 100f / e.getValue()[0])});
        }
        rows.sort((x, y) -> Integer.compare((Integer) x[1], (Integer) y[1]));
        List<Object> out = new ArrayList<>();
        for (Object[] row : rows) {
            out.add(m("knowledgeId", row[0], "knowledgeName", S(b.knowledges.get((Long) row[0]), "name"),
                    "rightPercent", row[1]));
        }
        return out;
    }

    private Object boxGoods(Req r) {
        UserState u = s.meOrBlank(r);
        long box = r.id("boxId");
        List<Object> out = new ArrayList<>();
        for (JsonObject g : b.list("box_goods")) {
            if (L(g, "boxId") == box) {
                out.add(m("typeName", S(g, "typeName"), "title", S(g, "title"), "activityDesc", S(g, "activityDesc"),
                        "activeStatus", u.bought.contains(box) ? 1 : 0, "discountPrice", S(g, "discountPrice"),
                        "oriPrice", S(g, "oriPrice")));
            }
        }
        return out;
    }

    private Object homeReport(Req r) {
        UserState u = s.meOrBlank(r);
        long box = r.id("boxId");
        String today = UserState.day(System.currentTimeMillis());
        Set<Long> todayQs = new LinkedHashSet<>();
        for (UserState.Done d : u.log) {
            if (d.box == box && UserState.day(d.time).equals(today)) {
                todayQs.add(d.qid);
            }
        }
        JsonObject exam = b.categories.get(b.secondOf(r.id("categoryId")));
        long date = exam != null && exam.has("exam_d") ? b.at(exam, "exam_d") : 0;
        long left = date - System.currentTimeMillis();
        return m("todayQuestionTotal", todayQs.size(), "dayTotal", u.days.size(),
                "questionTotal", tally(u, box, 0)[0], "examCountDownDays", left <= 0 ? -1 : (left + 86399999L) / 86400000L,
                "examCountDownTarget", S(exam, "exam_page"));
    }
}
