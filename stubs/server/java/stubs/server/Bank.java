/* Stand-in for the maker's API server: the question bank and catalogue, read from the data files in server-data. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * bank.json: categories (levels 1-3), boxes, materials, chapters, knowledge points, questions (each names its
 * knowledge points in "kp"; its chapter, material and box follow from them), papers, banners.
 * shop.json: courses, goods, lives, packs, messages, mock exams and the other catalogue data. Strings may hold
 * "{base}", replaced by the server's base URL. Times in the catalogue are offsets from the server's start
 * ("*_h" hours, "*_d" days).
 */
class Bank {
    static final String[] TYPE_NAMES = {"单选题", "多选题", "不定项选择题", "判断题", "填空题", "简答题", "案例题"};

    private final String bankText;
    private final String shopText;
    final long now = System.currentTimeMillis();

    JsonObject shop;
    final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    final Map<Long, JsonObject> boxes = new LinkedHashMap<>();
    final Map<Long, JsonObject> materials = new LinkedHashMap<>();
    final Map<Long, JsonObject> chapters = new LinkedHashMap<>();
    final Map<Long, JsonObject> knowledges = new LinkedHashMap<>();
    final Map<Long, JsonObject> questions = new LinkedHashMap<>();
    final Map<Long, JsonObject> topics = new HashMap<>();
    final Map<Long, JsonObject> papers = new LinkedHashMap<>();
    final List<JsonObject> banners = new ArrayList<>();
    /** question id -> its knowledge points, its chapters (with their ancestors), its material and box. */
    final Map<Long, List<Long>> qKnowledge = new HashMap<>();
    final Map<Long, Set<Long>> qChapters = new HashMap<>();
    final Map<Long, Long> qMaterial = new HashMap<>();
    final Map<Long, Long> qBox = new HashMap<>();
    /** question id -> points of each right topic in a paper (paper id -> question id -> points). */
    final Map<Long, Map<Long, Double>> paperScores = new HashMap<>();

    private Bank(String bankText, String shopText) {
        this.bankText = bankText;
        this.shopText = shopText;
    }

    static Bank load() throws IOException {
        return new Bank(new String(read("bank.json"), StandardCharsets.UTF_8),
                new String(read("shop.json"), StandardCharsets.UTF_8));
    }

    /** A data file: from the classpath (server-data/), else from the source folder. */
    static byte[] read(String name) throws IOException {
        InputStream in = Bank.class.getClassLoader().getResourceAsStream("server-data/" + name);
        if (in != null) {
            try {
                return ApiServer.readAll(in);
            } finally {
                in.close();
            }
        }
        return Files.readAllBytes(new File("stubs/server/data/" + name).toPath());
    }

    byte[] file(String name) {
        if (name.contains("..")) {
            return null;
        }
        try {
            return read("files/" + name);
        } catch (IOException e) {
            return null;
        }
    }

    void setBase(String base) {
        JsonObject b = JsonParser.parseString(bankText.replace("{base}", base)).getAsJsonObject();
        shop = JsonParser.parseString(shopText.replace("{base}", base)).getAsJsonObject();
        index(b, "categories", categories);
        index(b, "boxes", boxes);
        index(b, "materials", materials);
        index(b, "chapters", chapters);
        index(b, "knowledges", knowledges);
        index(b, "papers", papers);
        for (JsonElement e : b.getAsJsonArray("banners")) {
            banners.add(e.getAsJsonObject());
        }
        for (JsonElement e : b.getAsJsonArray("questions")) {
            addQuestion(e.getAsJsonObject());
        }
        for (JsonObject p : papers.values()) {
            Map<Long, Double> scores = new LinkedHashMap<>();
            for (JsonElement g : p.getAsJsonArray("groups")) {
                double pts = g.getAsJsonObject().has("score") ? g.getAsJsonObject().get("score").getAsDouble() : 1;
                for (long id : longs(g.getAsJsonObject(), "question_id_list")) {
                    scores.put(id, pts);
                }
            }
            paperScores.put(L(p, "id"), scores);
        }
    }

    private static void index(JsonObject root, String key, Map<Long, JsonObject> into) {
        for (JsonElement e : root.getAsJsonArray(key)) {
            into.put(L(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
    }

    /** Fills in what the app reads and the bank leaves out: title, is_multi, topic q_id, option ids, media lists. */
    private void addQuestion(JsonObject src) {
        JsonObject q = src.deepCopy();
        long id = L(q, "id");
        List<Long> kps = longs(q, "kp");
        q.remove("kp");
        int qtype = I(q, "qtype");
        if (!q.has("title")) {
            q.addProperty("title", TYPE_NAMES[qtype]);
        }
        JsonArray tl = q.getAsJsonArray("topic_list");
        q.addProperty("is_multi", qtype == 6 || tl.size() > 1 ? 1 : 0);
        if (!q.has("content")) {
            q.addProperty("content", "");
        }
        for (String media : new String[]{"pics", "mp3s", "videos"}) {
            if (!q.has(media)) {
                q.add(media, new JsonArray());
            }
        }
        for (JsonElement te : tl) {
            JsonObject t = te.getAsJsonObject();
            t.addProperty("q_id", id);
            if (!t.has("qtype")) {
                t.addProperty("qtype", qtype);
            }
            if (!t.has("option_list")) {
                t.add("option_list", new JsonArray());
            }
            int i = 0;
            for (JsonElement oe : t.getAsJsonArray("option_list")) {
                JsonObject o = oe.getAsJsonObject();
                o.addProperty("id", L(t, "id") * 10 + i);
                if (!o.has("seq")) {
                    o.addProperty("seq", String.valueOf((char) ('A' + i)));
                }
                i++;
            }
            topics.put(L(t, "id"), t);
        }
        questions.put(id, q);
        qKnowledge.put(id, kps);
        Set<Long> chs = new LinkedHashSet<>();
        for (long k : kps) {
            Long c = L(knowledges.get(k), "chapterId");
            while (c != null && c > 0 && chs.add(c)) {
                JsonObject ch = chapters.get(c);
                qMaterial.put(id, L(ch, "material_id"));
                c = ch.has("parent_id") && !ch.get("parent_id").isJsonNull() ? L(ch, "parent_id") : null;
            }
        }
        qChapters.put(id, chs);
        Long mat = qMaterial.get(id);
        long cat = mat == null ? 0 : L(materials.get(mat), "category_id");
        for (JsonObject box : boxes.values()) {
            if (L(box, "category_id") == cat) {
                qBox.put(id, L(box, "id"));
            }
        }
    }

    /** The questions of a box (material 0: all its materials), in bank order. */
    List<Long> questionsOf(long boxId, long materialId) {
        List<Long> out = new ArrayList<>();
        for (long id : questions.keySet()) {
            if (inBox(id, boxId) && (materialId <= 0 || inMaterial(id, materialId))) {
                out.add(id);
            }
        }
        return out;
    }

    boolean inBox(long qid, long boxId) {
        return Long.valueOf(boxId).equals(qBox.get(qid));
    }

    boolean inMaterial(long qid, long materialId) {
        return Long.valueOf(materialId).equals(qMaterial.get(qid));
    }

    /** Whether the question lies in scope: objType 0 (or no objId) anything, 1 the chapter (or below), 2 the knowledge point. */
    boolean inScope(long qid, long objType, long objId) {
        if (objId <= 0) {
            return true;
        }
        if (objType == 1) {
            return qChapters.get(qid).contains(objId);
        }
        if (objType == 2) {
            return qKnowledge.get(qid).contains(objId);
        }
        return true;
    }

    long boxOfPaper(long paperId) {
        JsonObject p = papers.get(paperId);
        return p == null ? 0 : L(p, "box_id");
    }

    /** The ids of a paper's questions in order. */
    List<Long> paperQuestions(long paperId) {
        return new ArrayList<>(paperScores.containsKey(paperId) ? paperScores.get(paperId).keySet()
                : new ArrayList<Long>());
    }

    /** The PaperInfo of a paper. */
    Map<String, Object> paperInfo(JsonObject p) {
        long id = L(p, "id");
        return ApiServer.m("id", String.valueOf(id), "title", S(p, "title"), "type", I(p, "type"),
                "sch_id", L(p, "box_id"), "category_id", L(boxes.get(L(p, "box_id")), "category_id"),
                "paper_year", I(p, "paper_year"), "answer_time", I(p, "answer_time"),
                "total", paperScores.get(id).size(), "is_lock", I(p, "is_lock"), "open_time", at(p, "open_d"));
    }

    /** The second category (exam) of a subject, or the id itself when it is an exam. */
    long secondOf(long categoryId) {
        JsonObject c = categories.get(categoryId);
        return c != null && I(c, "level") == 3 ? L(c, "parent_id") : categoryId;
    }

    /** A catalogue list of shop.json. */
    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (shop.has(key)) {
            for (JsonElement e : shop.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject find(String key, long id) {
        for (JsonObject o : list(key)) {
            if (L(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    /** A time of the catalogue: the offset field ("x_h" hours or "x_d" days) from the server's start, in ms. */
    long at(JsonObject o, String field) {
        if (!o.has(field)) {
            return 0;
        }
        double unit = field.endsWith("_d") ? 86400000d : 3600000d;
        return now + (long) (o.get(field).getAsDouble() * unit);
    }

    static long L(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsLong();
    }

    static int I(JsonObject o, String k) {
        return (int) L(o, k);
    }

    static String S(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        if (o != null && o.has(k)) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                out.add(e.getAsLong());
            }
        }
        return out;
    }
}
