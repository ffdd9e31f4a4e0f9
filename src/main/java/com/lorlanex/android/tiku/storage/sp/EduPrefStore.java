/*
 * Reads and writes app settings and user choices in one private SharedPreferences file, through
 * four shared helpers. sp opens the file, str reads a string with an empty default, put stores or
 * removes a value by its runtime type, and json turns a stored string back into an object with
 * Gson. Some methods are static and others go through the getInstance singleton; the singleton
 * holds no state, so both reach the same file. Per-box and per-paper data use keys built from ids,
 * such as "homework_record_" plus the box id.
 */
package com.lorlanex.android.tiku.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.SplashBanner;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and the user's choices (exam category, question boxes, exercise settings, unfinished
 * exercise records), kept in SharedPreferences.
 */
public class EduPrefStore {

    private static final String NAME = "edu_pref";
    private static final EduPrefStore INSTANCE = new EduPrefStore();
    private static final Gson GSON = new Gson();

    public static EduPrefStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences sp(Context context) {
        // Because this goes through the application context, any Context passed in reaches the
        // same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String str(Context context, String key) {
        // Missing keys read as "", so callers test with TextUtils.isEmpty rather than for null.
        return sp(context).getString(key, "");
    }

    private static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // null removes the key, so a later read falls back to that getter's default; for example,
        // setLastOpenTime(context, null) makes getLastOpenTime return 0.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value instanceof String ? (String) value : GSON.toJson(value));
        }
        // apply updates the in-memory values at once and writes the file in the background, so
        // reads right after see the new value.
        editor.apply();
    }

    private static <T> T json(Context context, String key, Class<T> type) {
        String value = str(context, key);
        // An empty or missing value gives null; text that is not valid JSON for the type makes
        // Gson throw.
        return TextUtils.isEmpty(value) ? null : GSON.fromJson(value, type);
    }

    // exam (second) category the user chose

    public String getSecondCategory(Context context) {
        return str(context, "second_category_id");
    }

    public void setSecondCategoryId(Context context, String id) {
        put(context, "second_category_id", id);
    }

    public String getSecondCategoryName(Context context) {
        return str(context, "second_category_name");
    }

    public void setSecondCategoryName(Context context, String name) {
        put(context, "second_category_name", name);
    }

    public void setCategoryIds(Context context, String ids) {
        put(context, "category_ids", ids);
    }

    /** category of the current question box */
    public String getQuestionBoxCategoryId(Context context) {
        return str(context, "box_category_id");
    }

    public void setQuestionBoxCategoryId(Context context, String id) {
        put(context, "box_category_id", id);
    }

    /** name of the current question box's category */
    public String getQuestionBoxCategoryName(Context context) {
        return str(context, "box_category_name");
    }

    // question boxes (subjects)

    public String getCurrentQuestionBoxId(Context context) {
        return str(context, "box_id");
    }

    public void setCurrentQuestionBoxId(Context context, String id) {
        put(context, "box_id", id);
    }

    public List<QuestionBox> getQuestionBoxes(Context context, int categoryId) {
        // Boxes are saved per category under "boxes_" plus its id, for example "boxes_12" for
        // category 12.
        String value = str(context, "boxes_" + categoryId);
        // A missing list gives a fresh empty list, not null. If null was saved, though, Gson's
        // text "null" comes back as null.
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        return GSON.fromJson(value, new TypeToken<List<QuestionBox>>() { }.getType());
    }

    public void saveChosenBoxes(Context context, int categoryId, List<QuestionBox> boxes) {
        put(context, "boxes_" + categoryId, GSON.toJson(boxes));
    }

    public QuestionBox getCurrentQuestionBox(Context context) {
        String category = getSecondCategory(context);
        String boxId = getCurrentQuestionBoxId(context);
        // Both the chosen category and the box id must be set; if either is empty the method
        // returns null without parsing anything.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(boxId)) {
            return null;
        }
        // The stored category must be a decimal integer, since Integer.parseInt throws
        // NumberFormatException otherwise.
        for (QuestionBox box : getQuestionBoxes(context, Integer.parseInt(category))) {
            // Ids are compared as text, so a stored "12" matches a box with id 12L. A box with a
            // null id becomes "null" and never matches a numeric id.
            if (boxId.equals(String.valueOf(box.getId()))) {
                return box;
            }
        }
        return null;
    }

    public void setChosenBoxIds(Context context, String ids) {
        put(context, "chosen_box_ids", ids);
    }

    public String getBoxIdsToDelete(Context context) {
        return str(context, "box_ids_to_delete");
    }

    // exercise settings

    public int getExerciseQuestionNum(Context context) {
        // Shares the key "exercise_question_num" and the default 10 with getQuestionCount, so the
        // two setters also overwrite each other.
        return sp(context).getInt("exercise_question_num", 10);
    }

    public void saveExerciseQuestionNum(Context context, int num) {
        put(context, "exercise_question_num", num);
    }

    public int getQuestionCount(Context context) {
        return sp(context).getInt("exercise_question_num", 10);
    }

    public void setQuestionCount(Context context, int count) {
        put(context, "exercise_question_num", count);
    }

    public void setQuestionType(Context context, int type) {
        put(context, "question_type", type);
    }

    public int getExerciseMode(Context context) {
        return sp(context).getInt("exercise_mode", 0);
    }

    public void setExerciseMode(Context context, int mode) {
        put(context, "exercise_mode", mode);
    }

    public boolean isSelectQuestionTipShow(Context context) {
        // The tip shows until it is turned off, since the default is true.
        return sp(context).getBoolean("select_question_tip", true);
    }

    public void setSelectQuestionTipShow(Context context, boolean show) {
        put(context, "select_question_tip", show);
    }

    public boolean isAnswerCardPopupMode(Context context) {
        // Reads the key that both setAnswerCardShowing and setAnswerCardOpened write; it is false
        // until one of them is called.
        return sp(context).getBoolean("answer_card_showing", false);
    }

    public void setAnswerCardShowing(Context context, boolean showing) {
        put(context, "answer_card_showing", showing);
    }

    public void setAnswerCardOpened(Context context, boolean opened) {
        put(context, "answer_card_showing", opened);
    }

    public void setPaperChanged(Context context, boolean changed) {
        put(context, "paper_changed", changed);
    }

    public void setPaperUploaded(Context context, boolean uploaded) {
        put(context, "paper_uploaded", uploaded);
    }

    public String getRecordId(Context context) {
        return str(context, "record_id");
    }

    // unfinished exercises, per question box

    public static void saveHomeworkRecord(Context context, long boxId, HomeworkRecord record) {
        // put stores the record as Gson JSON, one record per box, and saving again replaces the
        // earlier one.
        put(context, "homework_record_" + boxId, record);
    }

    public static HomeworkRecord getHomeworkRecord(Context context, long boxId) {
        return json(context, "homework_record_" + boxId, HomeworkRecord.class);
    }

    /**
     * Writing null removes the key, so getHomeworkRecord then returns null.
     */
    public static void clearHomeworkRecord(Context context, long boxId) {
        put(context, "homework_record_" + boxId, null);
    }

    public static void saveChapterHomeworkRecord(Context context, long boxId, ChapterHomeworkRecord record) {
        put(context, "chapter_record_" + boxId, record);
    }

    public static ChapterHomeworkRecord getChapterHomeworkRecord(Context context, long boxId) {
        return json(context, "chapter_record_" + boxId, ChapterHomeworkRecord.class);
    }

    public static void clearChapterHomeworkRecord(Context context, long boxId) {
        put(context, "chapter_record_" + boxId, null);
    }

    public static PaperExerciseRecord getPaperExerciseRecord(Context context, long boxId, int paperType) {
        // Keyed by box and paper type, so box 7 with type 2 gives "paper_record_7_2" and each type
        // keeps its own unfinished paper.
        return json(context, "paper_record_" + boxId + "_" + paperType, PaperExerciseRecord.class);
    }

    public static void savePaperExerciseRecord(Context context, long boxId, int paperType, PaperExerciseRecord record) {
        put(context, "paper_record_" + boxId + "_" + paperType, record);
    }

    /** id of the paper whose unfinished answers are kept for this box and paper type, or 0 */
    public static long getExercisePaperId(Context context, long boxId, int paperType) {
        PaperExerciseRecord record = getPaperExerciseRecord(context, boxId, paperType);
        return record == null ? 0 : record.paperId;
    }

    public static void removePaperExerciseRecord(Context context, long boxId, int paperType, long paperId) {
        // Removes the record only when it belongs to this paperId, so finishing another paper
        // leaves it alone. With no record the stored id reads as 0, so a paperId of 0 just removes
        // an absent key.
        if (getExercisePaperId(context, boxId, paperType) == paperId) {
            put(context, "paper_record_" + boxId + "_" + paperType, null);
        }
    }

    public static int getPdfReadPage(Context context, String fileName) {
        // Keyed by file name, so two files with the same name share one page; files never read
        // give page 0.
        return sp(context).getInt("pdf_page_" + fileName, 0);
    }

    public static void savePdfReadPage(Context context, String fileName, int page) {
        put(context, "pdf_page_" + fileName, page);
    }

    // app state

    public boolean isLaunched(Context context) {
        return sp(context).getBoolean("launched", false);
    }

    public void setLaunched(Context context, boolean launched) {
        put(context, "launched", launched);
    }

    public void setFirstLaunch(Context context, boolean first) {
        put(context, "first_launch", first);
    }

    public boolean isVersionChanged(Context context) {
        return sp(context).getBoolean("version_changed", false);
    }

    public void setVersionChanged(Context context, boolean changed) {
        put(context, "version_changed", changed);
    }

    public void setKnowledgeInfo(Context context, String info) {
        put(context, "knowledge_info", info);
    }

    public void setVersionInfo(Context context, String info) {
        put(context, "version_info", info);
    }

    public void setHasNewVersion(Context context, boolean hasNew) {
        put(context, "has_new_version", hasNew);
    }

    public boolean isPushOn(Context context) {
        // Push defaults to on, while launched and version_changed default to false.
        return sp(context).getBoolean("push_on", true);
    }

    public void setPushOn(Context context, boolean on) {
        put(context, "push_on", on);
    }

    public SplashBanner getSplashBanner(Context context, String categoryId) {
        return json(context, "splash_banner_" + categoryId, SplashBanner.class);
    }

    public long getLastBannerShowTime(Context context) {
        return sp(context).getLong("last_banner_show_time", 0);
    }

    public void setLastBannerShowTime(Context context, long time) {
        // Writes directly instead of through put, with the same result put gives for a Long.
        sp(context).edit().putLong("last_banner_show_time", time).apply();
    }

    public Long getLastOpenTime(Context context) {
        // getLong returns a primitive that is boxed here, so this never returns null and gives 0
        // when unset.
        return sp(context).getLong("last_open_time", 0);
    }

    public void setLastOpenTime(Context context, Long time) {
        put(context, "last_open_time", time);
    }

    public Long getContBeginTime(Context context) {
        return sp(context).getLong("cont_begin_time", 0);
    }

    public void setContBeginTime(Context context, Long time) {
        put(context, "cont_begin_time", time);
    }

    public Integer getHiddenPeriodicity(Context context) {
        // Stored under "hidden_periodicity"; reads 0 when unset or when cleared with null.
        return sp(context).getInt("hidden_periodicity", 0);
    }

    public void setHiddenPeriodicity(Context context, Integer days) {
        put(context, "hidden_periodicity", days);
    }

    public String getPendingPaperBrief(Context context) {
        return str(context, "pending_paper_brief");
    }

    public void setPendingPaperBrief(Context context, String value) {
        put(context, "pending_paper_brief", value);
    }

    public String getPendingQrKnowledge(Context context) {
        return str(context, "pending_qr_knowledge");
    }

    public void setPendingQrKnowledge(Context context, String value) {
        put(context, "pending_qr_knowledge", value);
    }

    public String getPendingQrSolution(Context context) {
        return str(context, "pending_qr_solution");
    }

    public void setPendingQrSolution(Context context, String value) {
        put(context, "pending_qr_solution", value);
    }

    public void recordActivatePrompt(Context context) {
        // The current time in milliseconds goes through put as a Long, so it lands in a long slot.
        put(context, "activate_prompt_time", System.currentTimeMillis());
    }

    public void markActivatePrompted(Context context) {
        put(context, "activate_prompted", true);
    }
}
