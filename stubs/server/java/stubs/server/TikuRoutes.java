/* Stand-in for the maker's API server: the question-bank endpoints (tiku/...). */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.ApiServer.Req;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubs.server.ApiServer.fail;
import static stubs.server.ApiServer.m;
import static stubs.server.ApiServer.page;
import static stubs.server.ApiServer.percent;
import static stubs.server.Bank.I;
import static stubs.server.Bank.L;
import static stubs.server.Bank.S;

class TikuRoutes {
    private final ApiServer s;
    private final Bank b;

    private TikuRoutes(ApiServer s) {
        this.s = s;
        this.b = s.bank;
    }

    static void register(ApiServer s) {
        final TikuRoutes t = new TikuRoutes(s);
        s.route("tiku/categories", r -> t.b.categories.values());
        s.route("tiku/boxes", t::boxes);
        s.route("tiku/permissions", t::permissions);
        s.route("tiku/materials", t::materials);
        s.route("tiku/chapters", t::chapters);
        s.route("tiku/chapter/knowledges", t::chapterKnowledges);
        s.route("tiku/knowledge/list", r -> t.knowledgeList(r.ids("ids"), null, 0));
        s.route("tiku/banners", t::banners);
        s.route("tiku/questions", r -> t.questions(r.ids("ids")));
        s.route("tiku/question/knowledge", t::questionKnowledge);
        s.route("tiku/question/statistics", t::statistics);
        s.route("tiku/question/comments", t::comments);
        s.route("tiku/question/comment/add", t::addComment);
        s.route("tiku/question/comment/like", t::likeComment);
        s.route("tiku/question/bug", t::bug);
        s.route("tiku/homework/new", r -> t.newHomework(r, false));
        s.route("tiku/homework/wrong", r -> t.newHomework(r, true));
        s.route("tiku/homework/submit", t::submitHomework);
        s.route("tiku/homework/info", t::homeworkInfo);
        s.route("tiku/homework/answer", t::homeworkAnswer);
        s.route("tiku/recite/record", t::recite);
        s.route("tiku/papers", t::papers);
        s.route("tiku/paper/mine", t::myPapers);
        s.route("tiku/paper/content", t::paperContent);
        s.route("tiku/paper/answers", t::paperAnswers);
        s.route("tiku/paper/submit", t::submitPaper);
        s.route("tiku/collect/totals", t::collectTotals);
        s.route("tiku/collect/questions", t::collectQuestions);
        s.route("tiku/collect/status", t::collectStatus);
        s.route("tiku/collect/update", t::collectUpdate);
        s.route("tiku/wrong/ids", t::wrongIds);
        s.route("tiku/wrong/remove", t::wrongRemove);
        s.route("tiku/brush/records", t::brushRecords);
        s.route("tiku/brush/rank", t::brushRank);
        s.route("tiku/brush/submit", t::brushSubmit);
        s.route("tiku/progress", t::progress);
        s.route("tiku/material/packs", t::packs);
        s.route("tiku/material/documents", t::documents);
        s.route("tiku/material/activities", t::activities);
        s.route("tiku/material/activity", t::activity);
        s.route("tiku/material/group/create", t::createGroup);
        s.route("tiku/user/openid", r -> "wx_" + s.me(r).passport);
    }

    // ---- catalogue ----

    private Object boxes(Req r) {
        List<Long> cats = r.ids("categoryIds");
        UserState u = s.meOrBlank(r);
        List<Object> out = new ArrayList<>();
        for (JsonObject box : b.boxes.values()) {
            if (cats.isEmpty() || cats.contains(L(box, "category_id")) || cats.contains(L(box, "second_category"))) {
                out.add(box(box, u));
            }
        }
        return out;
    }

    Map<String, Object> box(JsonObject box, UserState u) {
        long id = L(box, "id");
        return m("id", id, "name", S(box, "name"), "category_id", L(box, "category_id"),
                "second_category", L(box, "second_category"), "isSelected", false,
                "permission", u.bought.contains(id) ? 1 : 0, "box_id", String.valueOf(id),
                "total", b.questionsOf(id, 0).size());
    }

    private Object permissions(Req r) {
        UserState u = s.meOrBlank(r);
        List<Object> out = new ArrayList<>();
        for (long boxId : r.ids("boxIds")) {
            JsonObject box = b.boxes.get(boxId);
            if (box == null) {
                continue;
            }
            boolean bought = u.bought.contains(boxId);
            List<Object> twos = new ArrayList<>();
            for (long lockType : Bank.longs(box, "lock_types")) {
                twos.add(m("id", boxId * 10 + lockType, "lock_type", lockType, "permission", bought));
            }
            out.add(m("id", boxId, "userid", u.uid, "permisson", bought ? Boolean.TRUE : null, "permissionTwos", twos));
        }
        return out;
    }

    private Object materials(Req r) {
        long cat = r.id("categoryId");
        List<Object> out = new ArrayList<>();
        for (JsonObject mat : b.materials.values()) {
            long mc = L(mat, "category_id");
            if (cat == 0 || mc == cat || b.secondOf(mc) == cat) {
                out.add(mat);
            }
        }
        return out;
    }

    /** The box's questions under a chapter or knowledge point and how many of them are in the given user list. */
    private int[] counts(long boxId, long materialId, long objType, long objId, UserState u) {
        int total = 0;
        int wrong = 0;
        int destroyed = 0;
        for (long q : b.questionsOf(boxId, materialId)) {
            if (b.inScope(q, objType, objId)) {
                total++;
                wrong += u.wrong.contains(q) ? 1 : 0;
                destroyed += u.destroyed.contains(q) ? 1 : 0;
            }
        }
        return new int[]{total, wrong, destroyed};
    }

    private Object chapters(Req r) {
        UserState u = s.meOrBlank(r);
        long boxId = r.id("boxId");
        long mat = r.id("materialId");
        long type = r.id("type");
        JsonObject box = b.boxes.get(boxId);
        List<Object> out = new ArrayList<>();
        for (JsonObject ch : b.chapters.values()) {
            JsonObject chMat = b.materials.get(L(ch, "material_id"));
            if (box == null || (mat > 0 ? L(ch, "material_id") != mat
                    : L(chMat, "category_id") != L(box, "category_id"))) {
                continue;
            }
            int[] c = counts(boxId, mat, 1, L(ch, "id"), u);
            if ((type == 1 && c[1] == 0) || (type == 3 && c[2] == 0)) {
                continue;
            }
            out.add(counted(ch, type, c));
        }
        return out;
    }

    /** A chapter or knowledge point with its counts: type 3 the destroyed questions, else all and wrong ones. */
    private static JsonObject counted(JsonObject o, long type, int[] c) {
        JsonObject out = o.deepCopy();
        out.addProperty("question_total", type == 3 ? c[2] : c[0]);
        out.addProperty("err_total", type == 3 ? 0 : c[1]);
        return out;
    }

    private Object chapterKnowledges(Req r) {
        UserState u = s.meOrBlank(r);
        List<Long> chapterIds = r.ids("chapterIds");
        List<Long> ids = new ArrayList<>();
        for (JsonObject k : b.knowledges.values()) {
            long ch = L(k, "chapterId");
            long mat = L(b.chapters.get(ch), "material_id");
            if (chapterIds.isEmpty() ? r.id("materialId") == mat : chapterIds.contains(ch)) {
                ids.add(L(k, "id"));
            }
        }
        return knowledgeList(ids, u, r.id("type"), r.id("boxId"), r.id("materialId"));
    }

    private Object knowledgeList(List<Long> ids, UserState u, long type) {
        return knowledgeList(ids, u, type, 0, 0);
    }

    private List<Object> knowledgeList(List<Long> ids, UserState u, long type, long boxId, long mat) {
        List<Object> out = new ArrayList<>();
        for (long id : ids) {
            JsonObject k = b.knowledges.get(id);
            if (k == null) {
                continue;
            }
            int[] c = u == null ? new int[3] : counts(boxId, mat, 2, id, u);
            if (u != null && ((type == 1 && c[1] == 0) || (type == 3 && c[2] == 0))) {
                continue;
            }
            if (u == null) {
                for (long q : b.questions.keySet()) {
                    c[0] += b.qKnowledge.get(q).contains(id) ? 1 : 0;
                }
            }
            out.add(counted(k, type, c));
        }
        return out;
    }

    private Object banners(Req r) {
        long cat = r.id("categoryId");
        long place = r.id("place");
        List<Object> out = new ArrayList<>();
        for (JsonObject bn : b.banners) {
            if (L(bn, "place") == place && (L(bn, "categoryId") == cat || L(bn, "categoryId") == b.secondOf(cat))) {
                out.add(bn);
            }
        }
        return out;
    }

    List<Object> questions(Collection<Long> ids) {
        List<Object> out = new ArrayList<>();
        for (long id : ids) {
            if (b.questions.containsKey(id)) {
                out.add(b.questions.get(id));
            }
        }
        return out;
    }

    private Object questionKnowledge(Req r) {
        Set<Long> kps = new LinkedHashSet<>();
        for (long q : r.ids("questionIds")) {
            if (b.qKnowledge.containsKey(q)) {
                kps.addAll(b.qKnowledge.get(q));
            }
        }
        List<Object> out = new ArrayList<>();
        for (long k : kps) {
            out.add(m("knowledge_id", k, "name", S(b.knowledges.get(k), "name")));
        }
        return out;
    }

    private Object statistics(Req r) {
        UserState u = s.meOrBlank(r);
        List<Object> out = new ArrayList<>();
        for (long q : r.ids("questionIds")) {
            JsonObject question = b.questions.get(q);
            if (question == null) {
                continue;
            }
            Map<String, Object> mine = new LinkedHashMap<>();
            Map<String, Object> all = new LinkedHashMap<>();
            for (JsonElement te : question.getAsJsonArray("topic_list")) {
                long tid = L(te.getAsJsonObject(), "id");
                if (u.lastAnswer.containsKey(tid)) {
                    mine.put(String.valueOf(tid), u.lastAnswer.get(tid));
                }
                int[] st = s.world.stats.containsKey(tid) ? s.world.stats.get(tid) : new int[2];
                all.put(String.valueOf(tid), m("answer_amount", st[0],
                        "right_answer_percent", percent(st[1], st[0])));
            }
            out.add(m("qId", q, "topicAnswers", mine, "statistics", all));
        }
        return out;
    }

    // ---- comments and error reports ----

    private Object comments(Req r) {
        UserState u = s.meOrBlank(r);
        long qid = r.num("questionId", -1);
        long type = r.num("type", 1);
        List<Object> out = new ArrayList<>();
        for (int i = s.world.comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = s.world.comments.get(i);
            if ((qid >= 0 && !c.get("qid").equals(qid)) || (type == 2 && !u.passport.equals(c.get("passport")))) {
                continue;
            }
            Map<String, Object> view = new LinkedHashMap<>(c);
            view.remove("passport");
            view.remove("qid");
            view.put("like", u.likes.contains((Long) c.get("id")));
            if (type == 2) {
                view.put("obj_info", b.questions.get((Long) c.get("qid")));
            }
            out.add(view);
        }
        return page(out, r.id("from"), r.id("rows"));
    }

    private Object addComment(Req r) {
        UserState u = s.me(r);
        long qid = r.id("questionId");
        String content = r.str("content");
        if (content.isEmpty()) {
            throw fail("评论内容不能为空");
        }
        if (!b.questions.containsKey(qid)) {
            throw fail("试题不存在");
        }
        long id = s.world.next();
        s.world.comments.add(m("id", id, "name", u.name(), "faceUrl", "", "content", content, "reply_content", "",
                "create_date", System.currentTimeMillis(), "thumb_up_num", 0, "is_read", 0, "qid", qid,
                "passport", u.passport));
        return id;
    }

    private Object likeComment(Req r) {
        UserState u = s.me(r);
        long id = r.id("commentId");
        for (Map<String, Object> c : s.world.comments) {
            if (c.get("id").equals(id)) {
                if (!u.likes.add(id)) {
                    throw fail("已点赞");
                }
                c.put("thumb_up_num", (Integer) c.get("thumb_up_num") + 1);
                return true;
            }
        }
        throw fail("评论不存在");
    }

    private Object bug(Req r) {
        UserState u = s.me(r);
        if (r.str("options").isEmpty() && r.str("content").isEmpty()) {
            throw fail("请选择错误类型");
        }
        s.world.bugs.add(m("passport", u.passport, "questionId", r.str("questionId"), "source", r.str("source"),
                "sourceId", r.str("sourceId"), "options", r.str("options"), "content", r.str("content"),
                "time", System.currentTimeMillis()));
        return "提交成功，感谢反馈";
    }

    // ---- exercises ----

    private Object newHomework(Req r, boolean wrongOnly) {
        UserState u = s.me(r);
        long boxId = r.id("boxId");
        long mat = r.id("materialId");
        long objType = r.id("objType");
        long objId = r.id("objId");
        long mode = wrongOnly ? 3 : r.num("mode", 2);
        long qtype = r.num("qtype", -1);
        long num = r.num("num", 10);
        List<Long> picked = new ArrayList<>();
        for (long q : b.questionsOf(boxId, mat)) {
            boolean done = u.done.containsKey(q) || u.seen.contains(q);
            if (b.inScope(q, objType, objId) && (qtype < 0 || I(b.questions.get(q), "qtype") == qtype)
                    && (mode != 1 || !done) && (mode != 3 || u.wrong.contains(q))) {
                picked.add(q);
            }
        }
        if (picked.isEmpty()) {
            return null;
        }
        long id = s.world.next();
        if (mode == 2 && objType == 0) {
            Collections.shuffle(picked, new Random(id));
        }
        picked = page(picked, 0, num <= 0 ? 10 : num);
        String name = wrongOnly ? "错题练习" : objType == 1 ? S(b.chapters.get(objId), "name")
                : objType == 2 ? S(b.knowledges.get(objId), "name") : "每日一练";
        s.world.homeworks.put(id, m("id", id, "name", name, "question_id_list", picked, "box", boxId,
                "material", mat));
        return m("exerciseInfo", m("id", id), "questionList", questions(picked));
    }

    /**
     * Judges the answers (see app-endpoints.md "Answers"), records them for the user and all users; adds the
     * points of right topics (scores: question id -> points, null: none) to total[0]. Answers the sheet.
     */
    List<Object> judge(UserState u, long boxId, String answersJson, Map<Long, Double> scores, double[] total) {
        JsonArray answers;
        try {
            answers = JsonParser.parseString(answersJson).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail("答案格式错误");
        }
        long now = System.currentTimeMillis();
        List<Object> sheet = new ArrayList<>();
        Map<Long, Integer> outcome = new LinkedHashMap<>();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            long tid = L(a, "topic_id");
            JsonObject topic = b.topics.get(tid);
            if (topic == null) {
                continue;
            }
            long qid = L(topic, "q_id");
            List<String> given = new ArrayList<>();
            if (a.has("answer") && a.get("answer").isJsonArray()) {
                for (JsonElement x : a.getAsJsonArray("answer")) {
                    given.add(x.isJsonNull() ? "" : x.getAsString().trim());
                }
            }
            int right = rightness(I(topic, "qtype"), S(topic, "answer_option"), given);
            Map<String, Object> ta = m("id", tid, "question_id", qid, "answer", given,
                    "answer_str", String.join(",", given), "outcome", right,
                    // as the app reads it: 0 wrong, 1 partly right (here: not judged), 2 right
                    "is_right", right == 1 ? 2 : right == 2 ? 1 : right);
            sheet.add(ta);
            if (right == -1) {
                continue;
            }
            u.lastAnswer.put(tid, ta);
            int[] st = s.world.stats.get(tid);
            if (st == null) {
                st = new int[2];
                s.world.stats.put(tid, st);
            }
            st[0]++;
            st[1] += right == 1 ? 1 : 0;
            if (scores != null && right == 1 && scores.containsKey(qid)) {
                total[0] += scores.get(qid);
            }
            Integer before = outcome.get(qid);
            outcome.put(qid, before == null ? right : before == 0 || right == 0 ? 0 : Math.min(before, right));
        }
        for (Map.Entry<Long, Integer> e : outcome.entrySet()) {
            long qid = e.getKey();
            u.done.put(qid, e.getValue());
            u.log.add(new UserState.Done(now, b.qBox.containsKey(qid) ? b.qBox.get(qid) : boxId, qid, e.getValue()));
            if (e.getValue() == 0) {
                u.destroyed.remove(qid);
                u.wrong.add(qid);
            } else if (e.getValue() == 1 && u.wrong.remove(qid)) {
                u.destroyed.add(qid);
            }
        }
        if (!outcome.isEmpty()) {
            u.practisedAt(now);
        }
        return sheet;
    }

    /** -1 not answered, 1 right, 0 wrong, 2 not judged (short answer, case). */
    static int rightness(int qtype, String expected, List<String> given) {
        boolean blank = true;
        for (String g : given) {
            blank &= g.isEmpty();
        }
        if (blank) {
            return -1;
        }
        if (qtype >= 5) {
            return 2;
        }
        List<String> want = new ArrayList<>();
        for (String x : expected.split(",")) {
            want.add(x.trim());
        }
        List<String> got = new ArrayList<>(given);
        if (qtype <= 3) {
            Collections.sort(want);
            Collections.sort(got);
        }
        return want.equals(got) ? 1 : 0;
    }

    private Object submitHomework(Req r) {
        UserState u = s.me(r);
        long hid = r.id("homeworkId");
        if (!s.world.homeworks.containsKey(hid)) {
            throw fail("练习不存在");
        }
        List<Object> sheet = judge(u, r.id("boxId"), r.str("answers"), null, null);
        long id = s.world.next();
        u.homeworkSheets.put(id, m("id", id, "homework_id", hid, "answer_detail", sheet));
        return m("homeworkId", hid, "user_homework_id", id);
    }

    private Object homeworkInfo(Req r) {
        Map<String, Object> hw = s.world.homeworks.get(r.id("homeworkId"));
        return hw == null ? null : m("id", hw.get("id"), "name", hw.get("name"),
                "question_id_list", hw.get("question_id_list"));
    }

    private Object homeworkAnswer(Req r) {
        return s.me(r).homeworkSheets.get(r.id("userHomeworkId"));
    }

    private Object recite(Req r) {
        UserState u = s.me(r);
        List<Long> ids = r.ids("questionIds");
        u.seen.addAll(ids);
        if (!ids.isEmpty()) {
            u.practisedAt(System.currentTimeMillis());
        }
        return true;
    }

    // ---- papers ----

    private Object papers(Req r) {
        long boxId = r.id("boxId");
        long type = r.num("paper_type", -1);
        List<Object> out = new ArrayList<>();
        for (JsonObject p : b.papers.values()) {
            if ((boxId == 0 || L(p, "box_id") == boxId) && (type < 0 || I(p, "type") == type)) {
                out.add(b.paperInfo(p));
            }
        }
        return page(out, r.id("from"), r.id("rows"));
    }

    private Object myPapers(Req r) {
        UserState u = s.me(r);
        Set<Long> ids = new LinkedHashSet<>();
        for (int i = u.paperSheets.size() - 1; i >= 0; i--) {
            ids.add((Long) u.paperSheets.get(i).get("paper_id"));
        }
        List<Object> out = new ArrayList<>();
        for (long id : ids) {
            out.add(b.paperInfo(b.papers.get(id)));
        }
        return out;
    }

    private Object paperContent(Req r) {
        JsonObject p = b.papers.get(r.id("paperId"));
        if (p == null) {
            throw fail("试卷不存在");
        }
        List<Object> groups = new ArrayList<>();
        for (JsonObject go : Bank.objs(p, "groups")) {
            groups.add(m("group_name", S(go, "group_name"), "group_desc", S(go, "group_desc"),
                    "question_id_list", Bank.longs(go, "question_id_list")));
        }
        return m("paper_info", b.paperInfo(p), "question_list", m("group_list", groups));
    }

    private Object paperAnswers(Req r) {
        UserState u = s.me(r);
        long paperId = r.id("paperId");
        List<Object> out = new ArrayList<>();
        for (int i = u.paperSheets.size() - 1; i >= 0; i--) {
            if (u.paperSheets.get(i).get("paper_id").equals(paperId)) {
                out.add(u.paperSheets.get(i));
            }
        }
        return out;
    }

    private Object submitPaper(Req r) {
        UserState u = s.me(r);
        long paperId = r.id("paperId");
        if (!b.papers.containsKey(paperId)) {
            throw fail("试卷不存在");
        }
        double[] score = new double[1];
        List<Object> sheet = judge(u, r.id("boxId"), r.str("answers"), b.paperScores.get(paperId), score);
        long id = s.world.next();
        u.paperSheets.add(m("id", id, "paper_id", paperId, "score", score[0], "answer_detail", sheet,
                "box", b.boxOfPaper(paperId), "time", System.currentTimeMillis(),
                "answer_seconds", Math.max(0, (r.id("endTime") - r.id("startTime")) / 1000)));
        return id;
    }

    // ---- favourites and wrong book ----

    private Object collectTotals(Req r) {
        UserState u = s.meOrBlank(r);
        List<Object> out = new ArrayList<>();
        for (long boxId : r.ids("boxIds")) {
            int n = 0;
            for (long q : u.favourites) {
                n += b.inBox(q, boxId) ? 1 : 0;
            }
            if (n > 0) {
                out.add(m("box_id", String.valueOf(boxId), "total", n));
            }
        }
        return out;
    }

    private Object collectQuestions(Req r) {
        UserState u = s.me(r);
        long boxId = r.id("boxId");
        List<Long> ids = new ArrayList<>();
        for (long q : u.favourites) {
            if (boxId == 0 || b.inBox(q, boxId)) {
                ids.add(q);
            }
        }
        return questions(page(ids, 0, r.id("num")));
    }

    private Object collectStatus(Req r) {
        UserState u = s.meOrBlank(r);
        Map<String, Object> out = new LinkedHashMap<>();
        for (long q : r.ids("questionIds")) {
            out.put(String.valueOf(q), u.favourites.contains(q));
        }
        return out;
    }

    private Object collectUpdate(Req r) {
        UserState u = s.me(r);
        long q = r.id("questionId");
        if (!b.questions.containsKey(q)) {
            throw fail("试题不存在");
        }
        return r.id("action") == 0 ? u.favourites.add(q) : u.favourites.remove(q);
    }

    private List<Long> wrongScope(UserState u, Req r, boolean destroyed) {
        long boxId = r.id("boxId");
        long mat = r.id("materialId");
        List<Long> out = new ArrayList<>();
        for (long q : destroyed ? u.destroyed : u.wrong) {
            if ((boxId == 0 || b.inBox(q, boxId))
                    && (mat <= 0 || b.inMaterial(q, mat))
                    && b.inScope(q, r.id("objType"), r.id("objId"))) {
                out.add(q);
            }
        }
        return out;
    }

    private Object wrongIds(Req r) {
        List<Long> ids = wrongScope(s.me(r), r, r.num("state", 1) == 3);
        List<Long> shown = page(ids, 0, r.id("num"));
        return m("total", ids.size(), "question_ids", shown);
    }

    private Object wrongRemove(Req r) {
        UserState u = s.me(r);
        long q = r.id("questionId");
        if (r.id("destroyed") == 1) {
            if (!u.destroyed.remove(q)) {
                throw fail("删除失败");
            }
        } else {
            if (!u.wrong.remove(q)) {
                throw fail("无法移除该错题");
            }
            u.destroyed.add(q);
        }
        return 0;
    }

    // ---- brush challenge ----

    private Object brushSubmit(Req r) {
        UserState u = s.me(r);
        long num = r.num("rightCount", -1);
        if (num < 0) {
            throw fail("参数错误");
        }
        u.brush.add(new long[]{System.currentTimeMillis(), r.id("boxId"), num});
        u.practisedAt(System.currentTimeMillis());
        return true;
    }

    /** Day -> best run of the user's challenges in the box, newest day first. */
    private Map<String, Long> brushDays(UserState u, long boxId) {
        Map<String, Long> best = new LinkedHashMap<>();
        for (int i = u.brush.size() - 1; i >= 0; i--) {
            long[] x = u.brush.get(i);
            if (x[1] == boxId) {
                String day = UserState.day(x[0]);
                best.put(day, Math.max(x[2], best.containsKey(day) ? best.get(day) : 0));
            }
        }
        return best;
    }

    /** Days in a row up to today (or yesterday) with a challenge. */
    private int serialDays(Map<String, Long> days) {
        long t = System.currentTimeMillis();
        if (!days.containsKey(UserState.day(t))) {
            t -= 86400000L;
        }
        int n = 0;
        while (days.containsKey(UserState.day(t))) {
            n++;
            t -= 86400000L;
        }
        return n;
    }

    private Object brushRecords(Req r) {
        UserState u = s.me(r);
        Map<String, Long> days = brushDays(u, r.id("boxId"));
        List<Object> list = new ArrayList<>();
        long best = 0;
        for (int i = u.brush.size() - 1; i >= 0; i--) {
            long[] x = u.brush.get(i);
            String day = UserState.day(x[0]);
            if (x[1] == r.id("boxId") && days.containsKey(day)) {
                list.add(m("create_date", x[0], "num", days.remove(day)));
            }
            best = x[1] == r.id("boxId") ? Math.max(best, x[2]) : best;
        }
        Map<String, Long> all = brushDays(u, r.id("boxId"));
        return m("brush", m("serial_cnt", serialDays(all), "history_best_cnt", best),
                "recordList", m("total", list.size(), "list", page(list, r.id("from"), r.id("rows"))));
    }

    private Object brushRank(Req r) {
        long boxId = r.id("boxId");
        String today = UserState.day(System.currentTimeMillis());
        List<Object[]> rows = new ArrayList<>();
        for (UserState x : s.users.values()) {
            Long best = brushDays(x, boxId).get(today);
            if (best != null) {
                rows.add(new Object[]{x, best});
            }
        }
        rows.sort((p, q) -> Long.compare((Long) q[1], (Long) p[1]));
        UserState u = s.meOrBlank(r);
        List<Object> list = new ArrayList<>();
        Integer myRank = null;
        for (int i = 0; i < rows.size(); i++) {
            UserState x = (UserState) rows.get(i)[0];
            if (x == u) {
                myRank = i + 1;
            }
            if (i < Math.max(1, r.num("num", 50))) {
                list.add(m("uid", x.uid, "name", x.name(), "faceUrl", "", "best_cnt", rows.get(i)[1]));
            }
        }
        Map<String, Long> mine = brushDays(u, boxId);
        long best = 0;
        for (long v : mine.values()) {
            best = Math.max(best, v);
        }
        return m("brush_list", list, "user_info", m("today_best_cnt", mine.get(today), "today_ranking", myRank,
                "serial_cnt", serialDays(mine), "history_best_cnt", best), "time_mark", 1);
    }

    // ---- progress ----

    private Object progress(Req r) {
        UserState u = s.meOrBlank(r);
        long boxId = r.id("boxId");
        long mat = r.id("materialId");
        long objType = r.num("objType", 1);
        List<Long> ids = r.ids("objIds");
        if (ids.isEmpty()) {
            ids.addAll(objType == 2 ? b.knowledges.keySet() : b.chapters.keySet());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (long id : ids) {
            int done = 0;
            int right = 0;
            for (long q : b.questionsOf(boxId, mat)) {
                if (b.inScope(q, objType, id) && (u.done.containsKey(q) || u.seen.contains(q))) {
                    done++;
                    right += Integer.valueOf(1).equals(u.done.get(q)) ? 1 : 0;
                }
            }
            if (done > 0) {
                out.put(String.valueOf(id), new int[]{done, right});
            }
        }
        return out;
    }

    // ---- study material packs ----

    private Object packs(Req r) {
        UserState u = s.me(r);
        Set<Long> held = new LinkedHashSet<>(u.bought);
        // and the packs of the completed groups the user opened (the user's WeChat open id is "wx_" + passport)
        for (Map.Entry<Long, Map<String, Object>> g : s.world.groupsOf("wx_" + u.passport).entrySet()) {
            JsonObject a = b.find("material_activities", g.getKey());
            if (Integer.valueOf(2).equals(groupNow(g.getValue(), a).get("statusX"))) {
                held.addAll(Bank.longs(a, "packs"));
            }
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject p : b.list("packs")) {
            if (held.contains(L(p, "id"))) {
                out.add(m("id", L(p, "id"), "packName", S(p, "packName"),
                        "categoryName", S(b.categories.get(L(p, "categoryId")), "name")));
            }
        }
        return out;
    }

    private Object documents(Req r) {
        JsonObject p = b.find("packs", r.id("packId"));
        if (p == null) {
            throw fail("资料包不存在");
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject d : Bank.objs(p, "documents")) {
            byte[] bytes = b.file(S(d, "file"));
            out.add(m("id", L(d, "id"), "documentName", S(d, "documentName"),
                    "documentUrl", s.baseUrl() + "files/" + S(d, "file"), "documentSize", bytes == null ? 0 : bytes.length));
        }
        return out;
    }

    private int openGroups(long activityId) {
        int n = 0;
        for (Map<Long, Map<String, Object>> g : s.world.groups.values()) {
            n += g.containsKey(activityId) ? 1 : 0;
        }
        return n;
    }

    private Object activities(Req r) {
        long cat = r.id("categoryId");
        List<Object> out = new ArrayList<>();
        for (JsonObject a : b.list("material_activities")) {
            if (L(a, "categoryId") == cat || L(a, "categoryId") == b.secondOf(cat)) {
                out.add(m("id", L(a, "id"), "categoryId", L(a, "categoryId"), "activityName", S(a, "activityName"),
                        "openGroupNum", openGroups(L(a, "id")), "userGroupStatus", 0));
            }
        }
        return m("list", out);
    }

    /** The state of a group now: 1 gathering, 2 complete, 3 failed (time out before enough members). */
    private Map<String, Object> groupNow(Map<String, Object> g, JsonObject a) {
        List<?> members = (List<?>) g.get("members");
        int status = members.size() >= I(a, "groupMembers") ? 2
                : (Long) g.get("endTime") * 1000 < System.currentTimeMillis() ? 3 : 1;
        g.put("statusX", status);
        return g;
    }

    private Object activity(Req r) {
        JsonObject a = b.find("material_activities", r.id("activityId"));
        if (a == null) {
            throw fail("活动不存在");
        }
        List<Object> packs = new ArrayList<>();
        for (long id : Bank.longs(a, "packs")) {
            packs.add(m("id", id, "packName", S(b.find("packs", id), "packName")));
        }
        Map<String, Object> group = s.world.groupsOf(r.str("openId")).get(L(a, "id"));
        return m("activityInfo", m("id", L(a, "id"), "categoryId", L(a, "categoryId"),
                "activityName", S(a, "activityName"), "packs", packs, "openGroupNum", openGroups(L(a, "id")),
                "statusX", I(a, "statusX"), "activityEndTime", b.at(a, "end_h") / 1000,
                "groupMembers", I(a, "groupMembers"), "groupHour", I(a, "groupHour")),
                "groupInfo", group == null ? null : groupNow(group, a));
    }

    private Object createGroup(Req r) {
        JsonObject a = b.find("material_activities", r.id("activityId"));
        String openId = r.str("openId");
        if (a == null || openId.isEmpty()) {
            throw fail(a == null ? "活动不存在" : "请先绑定微信");
        }
        if (I(a, "statusX") == 1 || b.at(a, "end_h") < System.currentTimeMillis()) {
            throw fail("活动已结束");
        }
        Map<Long, Map<String, Object>> mine = s.world.groupsOf(openId);
        if (mine.containsKey(L(a, "id"))) {
            throw fail("您已开团");
        }
        List<Object> members = new ArrayList<>();
        members.add(m("headImg", ""));
        mine.put(L(a, "id"), m("id", s.world.next(), "statusX", 1,
                "endTime", (System.currentTimeMillis() + I(a, "groupHour") * 3600000L) / 1000, "members", members));
        return true;
    }
}
