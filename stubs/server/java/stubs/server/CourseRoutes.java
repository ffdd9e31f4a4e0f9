/* Stand-in for the maker's API server: courses, goods, lives, payment and app endpoints (server/...) and the data module's (edu24/...). */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.ApiServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.ApiServer.fail;
import static stubs.server.ApiServer.m;
import static stubs.server.ApiServer.page;
import static stubs.server.Bank.I;
import static stubs.server.Bank.L;
import static stubs.server.Bank.S;

class CourseRoutes {
    private final ApiServer s;
    private final Bank b;

    private CourseRoutes(ApiServer s) {
        this.s = s;
        this.b = s.bank;
    }

    static void register(ApiServer s) {
        final CourseRoutes t = new CourseRoutes(s);
        s.route("server/course/mine", t::myCourses);
        s.route("server/course/online", t::onlineCourses);
        s.route("server/course/online/lessons", t::onlineLessons);
        s.route("server/course/detail", t::courseDetail);
        s.route("server/course/recommend", t::recommend);
        s.route("server/course/lessons", t::lessons);
        s.route("server/lesson/play", t::play);
        s.route("server/lesson/urls", t::lessonUrls);
        s.route("server/activity/recommend", t::activity);
        s.route("server/goods/detail", r -> t.goods(r.id("goodsId")));
        s.route("server/goods/buyUrl", r -> {
            s.me(r);
            return S(t.b.shop, "pay_url") + L(t.goods(r.id("goodsId")), "id");
        });
        s.route("server/goods/comments", t::goodsComments);
        s.route("server/goods/comment/mine", t::myGoodsComments);
        s.route("server/goods/comment/add", t::addGoodsComment);
        s.route("server/goods/comment/read", t::readGoodsComment);
        s.route("server/pay/alipay", t::alipay);
        s.route("server/pay/wechat", t::wechatPay);
        s.route("server/live/share", t::share);
        s.route("server/live/authority", r -> s.meOrBlank(r).bought.contains(r.num("clsId", -1)));
        s.route("server/app/upgrade", r -> t.b.shop.get("upgrade"));
        s.route("server/live/free", t::freeLives);
        s.route("server/device/upload", r -> {
            UserState u = s.me(r);
            u.uid = r.num("uid", u.uid);
            u.devices.put(r.str("devId"), m("deviceInfo", r.str("deviceInfo"), "secInfo", r.str("secInfo"),
                    "time", System.currentTimeMillis()));
            return true;
        });
        s.route("edu24/lesson/detail", t::eduLesson);
        s.route("edu24/live/list", t::eduLives);
        s.route("edu24/live/subscribe", t::eduSubscribe);
        s.route("edu24/goods/list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject g : t.b.list("goods_groups")) {
                if (L(g, "secondCategoryId") == t.b.secondOf(r.id("secondCategoryId"))) {
                    out.add(groupBean(t.b, g));
                }
            }
            return out;
        });
        s.route("edu24/gift/entrance", r -> r.passport().isEmpty() || !s.user(r.passport()).bought.isEmpty() ? null
                : t.b.shop.get("gift"));
        s.route("edu24/gift/poster", t::giftPoster);
        s.route("edu24/message/pop", t::popMessages);
        s.route("edu24/message/unread", t::unread);
        s.route("edu24/message/detail", r -> {
            JsonObject msg = t.b.find("messages", r.id("id"));
            if (msg == null) {
                throw fail("消息不存在");
            }
            return t.message(msg, t.eduUser(r));
        });
        s.route("edu24/message/list", t::messages);
        s.route("edu24/message/read", r -> {
            t.eduUser(r).readMessages.addAll(r.ids("ids"));
            return true;
        });
        s.route("edu24/wechatsale/bind", t::bindWechat);
        s.route("feedback.php", r -> {
            if (r.str("content").isEmpty()) {
                throw fail("反馈内容不能为空");
            }
            s.world.feedbacks.add(new LinkedHashMap<String, Object>(r.params));
            return true;
        });
    }

    // ---- courses and lessons ----

    private boolean holds(UserState u, JsonObject course) {
        return u.bought.contains(L(course, "id")) || u.bought.contains(L(course, "groupId"))
                || u.bought.contains(L(course, "goodsId"));
    }

    private JsonObject course(long id) {
        JsonObject c = b.find("courses", id);
        if (c == null) {
            throw fail("课程不存在");
        }
        return c;
    }

    /** The course of a lesson. */
    private JsonObject courseOf(long lessonId) {
        for (JsonObject c : b.list("courses")) {
            for (JsonElement l : c.getAsJsonArray("lessons")) {
                if (L(l.getAsJsonObject(), "lesson_id") == lessonId) {
                    return c;
                }
            }
        }
        return null;
    }

    private JsonObject lesson(JsonObject course, long lessonId) {
        for (JsonElement l : course.getAsJsonArray("lessons")) {
            if (L(l.getAsJsonObject(), "lesson_id") == lessonId) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean playable(UserState u, JsonObject course, JsonObject lesson) {
        return I(lesson, "status") != 0 && (I(lesson, "is_prelisten") == 1 || holds(u, course));
    }

    private String videoUrl(JsonObject lesson, String quality) {
        return S(b.shop, "video_url") + L(lesson, "lesson_id") + "_" + quality + ".mp4";
    }

    private Map<String, Object> tempLesson(UserState u, JsonObject course, JsonObject l) {
        boolean ok = playable(u, course, l);
        return m("lesson_id", L(l, "lesson_id"), "title", S(l, "title"), "url", ok ? videoUrl(l, "md") : null,
                "download_url", ok ? videoUrl(l, "md") : null, "is_prelisten", I(l, "is_prelisten"),
                "status", I(l, "status"));
    }

    private Map<String, Object> dbLesson(UserState u, JsonObject course, JsonObject l) {
        boolean ok = playable(u, course, l);
        return m("lesson_id", L(l, "lesson_id"), "title", S(l, "title"), "hd_url", ok ? videoUrl(l, "hd") : null,
                "md_url", ok ? videoUrl(l, "md") : null, "sd_url", ok ? videoUrl(l, "sd") : null,
                "status", I(l, "status"), "publish_date", b.at(l, "publish_d"), "studyProgress", 0);
    }

    private Object myCourses(Req r) {
        UserState u = s.me(r);
        List<Object> out = new ArrayList<>();
        for (JsonObject c : b.list("courses")) {
            if (holds(u, c)) {
                out.add(m("course_id", L(c, "id"), "name", S(c, "name"), "category_id", L(c, "category_id"),
                        "start_time", b.now, "end_time", b.at(c, "end_d")));
            }
        }
        return out;
    }

    private Object onlineCourses(Req r) {
        UserState u = s.me(r);
        Map<Long, List<Object>> byCat = new LinkedHashMap<>();
        for (JsonObject c : b.list("live_classes")) {
            if (u.bought.contains(L(c, "id"))) {
                long cat = L(c, "category_id");
                if (!byCat.containsKey(cat)) {
                    byCat.put(cat, new ArrayList<Object>());
                }
                byCat.get(cat).add(m("id", L(c, "id"), "cls_name", S(c, "cls_name"), "start_time", b.at(c, "start_h"),
                        "end_time", b.at(c, "end_h")));
            }
        }
        List<Object> cats = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> e : byCat.entrySet()) {
            cats.add(m("id", e.getKey(), "name", S(b.categories.get(e.getKey()), "name"), "list", e.getValue()));
        }
        List<Object> out = new ArrayList<>();
        if (!cats.isEmpty()) {
            out.add(m("list", cats));
        }
        return out;
    }

    /** The live lessons of a live class the user holds: the lives given in that class. */
    private Object onlineLessons(Req r) {
        UserState u = s.me(r);
        long clsId = r.id("clsId");
        if (b.find("live_classes", clsId) == null || !u.bought.contains(clsId)) {
            throw fail("没有该课程");
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject lv : b.list("lives")) {
            if (L(lv, "classId") == clsId) {
                list.add(m("id", L(lv, "liveLessonId"), "title", S(lv, "liveLessonName"),
                        "start_time", b.at(lv, "start_h"), "end_time", b.at(lv, "end_h")));
            }
        }
        return m("list", list);
    }

    private Object courseDetail(Req r) {
        UserState u = s.meOrBlank(r);
        JsonObject c = course(r.id("courseId"));
        List<Object> lessons = new ArrayList<>();
        for (JsonElement l : c.getAsJsonArray("lessons")) {
            lessons.add(tempLesson(u, c, l.getAsJsonObject()));
        }
        return m("id", L(c, "id"), "name", S(c, "name"), "description", S(c, "description"),
                "right", holds(u, c) ? 1 : 0, "lessons", m("old", new ArrayList<>(), "newdata", lessons));
    }

    private int purchasers(long groupId) {
        int n = 0;
        for (UserState u : s.users.values()) {
            boolean holds = u.bought.contains(groupId);
            for (JsonObject g : b.list("goods")) {
                holds |= L(g, "groupId") == groupId && u.bought.contains(L(g, "id"));
            }
            n += holds ? 1 : 0;
        }
        return n;
    }

    private Object recommend(Req r) {
        JsonObject g = b.find("goods_groups", L(course(r.id("courseId")), "groupId"));
        if (g == null) {
            return null;
        }
        return m("groupId", L(g, "id"), "lessonName", S(g, "name"), "timeArrange", S(g, "timeArrange"),
                "price", g.get("price").getAsDouble(), "oldPrice", g.get("oldPrice").getAsDouble(),
                "endTime", b.at(g, "discount_h"), "marketingOpt", I(g, "marketingOpt"),
                "purchaser", purchasers(L(g, "id")), "stock", Math.max(0, I(g, "stock") - purchasers(L(g, "id"))),
                "lessonIntroduce", S(g, "lessonIntroduce"), "curriculumSchedule", S(g, "curriculumSchedule"),
                "teacherIntroduce", S(g, "teacherIntroduce"), "shareImg", S(g, "shareImg"));
    }

    private Object lessons(Req r) {
        UserState u = s.meOrBlank(r);
        JsonObject c = course(r.id("courseId"));
        List<Object> list = new ArrayList<>();
        for (JsonElement l : c.getAsJsonArray("lessons")) {
            list.add(dbLesson(u, c, l.getAsJsonObject()));
        }
        Object last = null;
        if (u.lastLesson != null && courseOf(u.lastLesson[0]) == c) {
            last = m("lastLesson", m("lesson_id", u.lastLesson[0], "title", S(lesson(c, u.lastLesson[0]), "title"),
                    "watchTime", u.lastLesson[1]));
        }
        return m("newLessons", list, "oldLessons", new ArrayList<>(), "lastLearnLesson", last);
    }

    private Object play(Req r) {
        UserState u = s.meOrBlank(r);
        long id = r.id("lessonId");
        JsonObject c = courseOf(id);
        if (c == null) {
            throw fail("课节不存在");
        }
        JsonObject l = lesson(c, id);
        if (I(l, "status") == 0) {
            throw fail("课节正在准备中");
        }
        if (!playable(u, c, l)) {
            throw fail("您还没有购买该课程");
        }
        if (!u.passport.isEmpty()) {
            u.lastLesson = new long[]{id, 0};
        }
        return tempLesson(u, c, l);
    }

    private Object lessonUrls(Req r) {
        UserState u = s.meOrBlank(r);
        List<Object> out = new ArrayList<>();
        for (long id : r.ids("lessonIds")) {
            JsonObject c = courseOf(id);
            if (c != null && playable(u, c, lesson(c, id))) {
                out.add(tempLesson(u, c, lesson(c, id)));
            }
        }
        return out;
    }

    static Map<String, Object> groupBean(Bank b, JsonObject g) {
        return m("id", L(g, "id"), "name", S(g, "name"), "price", g.get("price").getAsDouble(),
                "discountEndTime", g.has("discount_h") ? b.at(g, "discount_h") : 0);
    }

    private Object activity(Req r) {
        JsonObject a = b.find("activities", r.id("activityId"));
        if (a == null) {
            throw fail("活动不存在");
        }
        List<Object> banners = new ArrayList<>();
        banners.add(m("id", L(a, "id"), "path", S(a, "img"), "url", S(a, "url"), "description", S(a, "name")));
        List<Object> classes = new ArrayList<>();
        for (long id : Bank.longs(a, "groups")) {
            classes.add(groupBean(b, b.find("goods_groups", id)));
        }
        return m("banner", banners, "classList", classes);
    }

    // ---- goods, comments, payment ----

    private JsonObject goods(long id) {
        JsonObject g = b.find("goods", id);
        if (g == null) {
            throw fail("商品不存在");
        }
        return g;
    }

    private Object goodsComments(Req r) {
        long groupId = r.id("groupId");
        List<Object> evals = new ArrayList<>();
        for (int i = s.world.goodsComments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = s.world.goodsComments.get(i);
            if (c.get("groupId").equals(groupId)) {
                evals.add(m("uName", s.user((String) c.get("passport")).name(), "evaluation", c.get("evaluation"),
                        "updateDate", c.get("createDate"), "star", c.get("star"), "commentReply", c.get("commentReply")));
            }
        }
        JsonObject g = b.find("goods_groups", groupId);
        if (g != null && g.has("evals")) {
            for (JsonObject ev : Bank.objs(g, "evals")) {
                evals.add(m("uName", S(ev, "uName"), "evaluation", S(ev, "evaluation"), "updateDate", b.at(ev, "update_d"),
                        "star", ev.get("star").getAsFloat(), "commentReply", S(ev, "commentReply")));
            }
        }
        return m("total", evals.size(), "goodsEvals", page(evals, r.id("from"), r.id("rows")));
    }

    private Map<String, Object> commentOn(UserState u, long goodsId) {
        for (Map<String, Object> c : s.world.goodsComments) {
            if (c.get("passport").equals(u.passport) && c.get("goodsId").equals(goodsId)) {
                return c;
            }
        }
        return null;
    }

    /** The user's orders: one per goods bought (the order id is the goods id). */
    private Object myGoodsComments(Req r) {
        UserState u = s.me(r);
        boolean commented = r.id("status") == 1;
        List<Object> out = new ArrayList<>();
        for (JsonObject g : b.list("goods")) {
            if (!u.bought.contains(L(g, "id"))) {
                continue;
            }
            Map<String, Object> c = commentOn(u, L(g, "id"));
            if (commented && c != null) {
                Map<String, Object> view = new LinkedHashMap<>(c);
                view.remove("passport");
                view.remove("groupId");
                out.add(view);
            } else if (!commented && c == null) {
                out.add(m("id", 0L, "goodsId", L(g, "id"), "buyOrderId", L(g, "id"), "goodsName", S(g, "name")));
            }
        }
        return page(out, r.id("from"), r.id("rows"));
    }

    private Object addGoodsComment(Req r) {
        UserState u = s.me(r);
        long goodsId = r.id("goodsId");
        JsonObject g = goods(goodsId);
        if (!u.bought.contains(goodsId) || r.id("buyOrderId") != goodsId) {
            throw fail("没有该订单");
        }
        if (r.str("content").isEmpty()) {
            throw fail("评论内容不能为空");
        }
        if (commentOn(u, goodsId) != null) {
            throw fail("已评价");
        }
        s.world.goodsComments.add(m("id", s.world.next(), "goodsId", goodsId, "buyOrderId", goodsId,
                "goodsName", S(g, "name"), "evaluation", r.str("content"), "star", (float) r.dbl("star", 5),
                "createDate", System.currentTimeMillis(), "commentReply", "", "commentReplyDate", 0L, "isRead", 1,
                "passport", u.passport, "groupId", L(g, "groupId")));
        return true;
    }

    private Object readGoodsComment(Req r) {
        UserState u = s.me(r);
        for (Map<String, Object> c : s.world.goodsComments) {
            if (c.get("passport").equals(u.passport) && String.valueOf(c.get("id")).equals(r.str("id"))) {
                c.put("isRead", 1);
                return true;
            }
        }
        throw fail("评论不存在");
    }

    private Object alipay(Req r) {
        s.me(r);
        return "out_trade_no=" + s.world.next() + "&goods_id=" + r.str("goodsId") + "&ch_id=" + r.str("chId")
                + "&trade_status=WAIT_BUYER_PAY";
    }

    private Object wechatPay(Req r) {
        s.me(r);
        long id = s.world.next();
        // The sign field is the fixed text "unpaid" and partnerid is empty in this stub, so this
        // answer cannot start a real WeChat Pay APP payment, which needs a merchant id and a
        // signature made over these fields with the merchant key.
        return ApiServer.GSON.toJson(m("appid", r.str("wxAppId"), "partnerid", "", "prepayid", "wx" + id,
                "package", "Sign=WXPay", "noncestr", Long.toHexString(id * 7919), "timestamp",
                String.valueOf(System.currentTimeMillis() / 1000), "sign", "unpaid"));
    }

    // ---- lives ----

    private Object share(Req r) {
        JsonObject sh = null;
        for (JsonObject x : b.list("shares")) {
            if (S(x, "key").equalsIgnoreCase(r.str("key"))) {
                sh = x;
            }
        }
        if (sh == null) {
            throw fail("口令无效");
        }
        List<Object> list = new ArrayList<>();
        for (long id : Bank.longs(sh, "lives")) {
            JsonObject lv = b.find("lives", id);
            list.add(m("topid", L(lv, "topId"), "sid", L(lv, "sid"), "lessonId", L(lv, "lessonId"),
                    "clsId", L(lv, "classId"), "course_name", S(lv, "title"), "start_time", b.at(lv, "start_h"),
                    "end_time", b.at(lv, "end_h"), "activity_url", S(lv, "activity_url")));
        }
        return m("list", list);
    }

    private Object freeLives(Req r) {
        UserState u = s.meOrBlank(r);
        List<Object> out = new ArrayList<>();
        for (JsonObject lv : b.list("lives")) {
            if (I(lv, "isFree") == 1 && L(lv, "secondCategoryId") == b.secondOf(r.id("categoryId"))) {
                out.add(m("sectionId", L(lv, "id"), "image", S(lv, "teacherBigPic"), "teacherName", S(lv, "teacherName"),
                        "overview", S(lv, "introduce"), "startTime", b.at(lv, "start_h") / 1000,
                        "endTime", b.at(lv, "end_h") / 1000,
                        "isBook", s.world.bookings(L(lv, "id")).contains(u.passport) ? "1" : "0"));
            }
        }
        return new ApiServer.Raw(m("status", 0, "data", out));
    }

    private Object eduLesson(Req r) {
        UserState u = s.meOrBlank(r);
        long id = r.id("lessonId");
        JsonObject c = courseOf(id);
        JsonObject l = c == null ? null : lesson(c, id);
        return new ApiServer.Raw(m("a", l != null && playable(u, c, l) ? dbLesson(u, c, l) : null));
    }

    private Object eduLives(Req r) {
        UserState u = s.meOrBlank(r);
        List<Object> out = new ArrayList<>();
        for (JsonObject lv : b.list("lives")) {
            if (L(lv, "secondCategoryId") != b.secondOf(r.id("secondCategoryId"))) {
                continue;
            }
            JsonObject bean = lv.deepCopy();
            bean.addProperty("startTime", b.at(lv, "start_h"));
            bean.addProperty("endTime", b.at(lv, "end_h"));
            bean.addProperty("secondCategoryName", S(b.categories.get(L(lv, "secondCategoryId")), "name"));
            bean.addProperty("categoryName", S(b.categories.get(L(lv, "categoryId")), "name"));
            bean.addProperty("isSubscribe", s.world.bookings(L(lv, "id")).contains(u.passport) ? 1 : 0);
            bean.addProperty("total", s.world.bookings(L(lv, "id")).size());
            out.add(bean);
        }
        return out;
    }

    private Object eduSubscribe(Req r) {
        UserState u = s.me(r);
        JsonObject lv = b.find("lives", r.id("liveId"));
        if (lv == null) {
            throw fail("直播不存在");
        }
        if (b.at(lv, "end_h") < System.currentTimeMillis()) {
            throw fail("直播已结束");
        }
        s.world.bookings(L(lv, "id")).add(u.passport);
        return true;
    }

    // ---- gift, messages, WeChat sales ----

    private Object giftPoster(Req r) {
        UserState u = s.meOrBlank(r);
        JsonObject g = b.find("goods_groups", r.id("groupId"));
        if (g == null) {
            throw fail("商品不存在");
        }
        JsonObject goods = b.find("goods", r.id("goodsId"));
        List<String> spots = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("brightSpots")) {
            spots.add(e.getAsString());
        }
        return m("url", "", "qrcodeUrl", S(b.shop, "pay_url") + L(goods, "id"),
                "goodsPrice", goods == null ? g.get("price").getAsDouble() : L(goods, "salePrice"),
                "name", S(g, "name"), "summary", S(g, "timeArrange"),
                "secondCategoryName", S(b.categories.get(L(g, "secondCategoryId")), "name"), "brightSpotList", spots,
                "user", m("faceUrl", "", "nickName", u.name()));
    }

    /** The user of a data-module call: the Authorization token, else the uid. */
    private UserState eduUser(Req r) {
        String p = r.passport();
        if (p.isEmpty() && !r.str("uid").isEmpty()) {
            p = "uid:" + r.str("uid");
        }
        return p.isEmpty() ? new UserState("") : s.user(p);
    }

    private Map<String, Object> message(JsonObject msg, UserState u) {
        Map<String, Object> out = m("id", L(msg, "id"), "type", I(msg, "type"), "subTypeStr", S(msg, "subTypeStr"),
                "title", S(msg, "title"), "summary", S(msg, "summary"), "cover", S(msg, "cover"),
                "haveBody", !S(msg, "body").isEmpty(), "bodyType", I(msg, "bodyType"), "body", S(msg, "body"),
                "ctime", b.at(msg, "ctime_h") / 1000, "isRead", u.readMessages.contains(L(msg, "id")) ? 1 : 0);
        return out;
    }

    private List<JsonObject> sortedMessages() {
        List<JsonObject> list = b.list("messages");
        list.sort((x, y) -> Long.compare(L(y, "id"), L(x, "id")));
        return list;
    }

    private Object popMessages(Req r) {
        UserState u = eduUser(r);
        List<Object> out = new ArrayList<>();
        for (JsonObject msg : sortedMessages()) {
            if (msg.has("pop") && msg.get("pop").getAsBoolean() && !u.readMessages.contains(L(msg, "id"))) {
                out.add(message(msg, u));
            }
        }
        return out;
    }

    private Object unread(Req r) {
        UserState u = eduUser(r);
        List<Long> types = r.ids("types");
        Map<String, Object> byType = new LinkedHashMap<>();
        int total = 0;
        for (long t : types) {
            int n = 0;
            for (JsonObject msg : b.list("messages")) {
                n += L(msg, "type") == t && !u.readMessages.contains(L(msg, "id")) ? 1 : 0;
            }
            if (n > 0) {
                byType.put(String.valueOf(t), n);
            }
            total += n;
        }
        for (JsonObject msg : types.isEmpty() ? b.list("messages") : new ArrayList<JsonObject>()) {
            total += u.readMessages.contains(L(msg, "id")) ? 0 : 1;
        }
        return m("total", total, "unread", byType);
    }

    private Object messages(Req r) {
        UserState u = eduUser(r);
        long lastId = r.id("lastId");
        List<Object> out = new ArrayList<>();
        for (JsonObject msg : sortedMessages()) {
            if (L(msg, "type") == r.num("type", 1) && (lastId <= 0 || L(msg, "id") < lastId)) {
                out.add(message(msg, u));
            }
        }
        return page(out, 0, r.num("size", 10));
    }

    private Object bindWechat(Req r) {
        UserState u = eduUser(r);
        String module = r.str("module");
        Object bean = null;
        for (JsonObject w : b.list("wechat_sales")) {
            if (L(w, "secondCategoryId") == b.secondOf(r.id("secondCategoryId"))) {
                bean = m("type", I(w, "type"), "name", S(w, "name"),
                        "secondCategoryName", S(b.categories.get(L(w, "secondCategoryId")), "name"),
                        "showInMine", module.endsWith("grzx"));
            }
        }
        boolean first = u.wechatBinds.add(r.str("secondCategoryId") + "/" + module);
        return m("wechatSaleBean", bean, "first", first, "wechatSaleModule", module);
    }
}
