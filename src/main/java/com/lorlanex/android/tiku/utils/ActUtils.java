/*
 * Builds the intents for the app's screens and starts them, so callers only pass values; each
 * extra key here is read by key on the started screen, so a renamed key must be renamed on both
 * sides. Most methods end in the private start, which calls startActivity and then finish when
 * asked; methods that want a result use startActivityForResult and finish on their own. Overload
 * families share private builders (courseManagerIntent, selectQueNumIntent, paperIntent, toArray)
 * so each family puts its common extras the same way.
 */
package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.lorlanex.android.account.ui.userinfo.UserInfoActivity;
import com.lorlanex.android.tiku.activity.AnnounceActivity;
import com.lorlanex.android.tiku.activity.AppAboutActivity;
import com.lorlanex.android.tiku.activity.CaptureActivity;
import com.lorlanex.android.tiku.activity.CollectListActivity;
import com.lorlanex.android.tiku.activity.CollectionActivity;
import com.lorlanex.android.tiku.activity.CommitQBugActivity;
import com.lorlanex.android.tiku.activity.ExerciseActivity;
import com.lorlanex.android.tiku.activity.ExerciseReportActivity;
import com.lorlanex.android.tiku.activity.FeedBackActivity;
import com.lorlanex.android.tiku.activity.PaperActivity;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;
import com.lorlanex.android.tiku.activity.SelectQueNumForChapterExerciseActivity;
import com.lorlanex.android.tiku.activity.SelectQuestionActivity;
import com.lorlanex.android.tiku.activity.SettingActivity;
import com.lorlanex.android.tiku.activity.SolutionActivity;
import com.lorlanex.android.tiku.activity.VideoDetailActivity;
import com.lorlanex.android.tiku.activity.VideoPlayerActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;

import java.util.List;

/**
 * Starts the app's screens with exactly the extras each screen reads. The boolean after the activity is
 * "finish the current screen" unless a method says otherwise.
 */
public class ActUtils {

    /**
     * Starts the new screen first and finishes the current one afterwards, and only when finish is
     * true.
     */
    private static void start(Activity act, Intent intent, boolean finish) {
        act.startActivity(intent);
        if (finish) {
            act.finish();
        }
    }

    /**
     * For screens that need no extras.
     */
    private static void start(Activity act, Class<? extends Activity> screen, boolean finish) {
        start(act, new Intent(act, screen), finish);
    }

    // ---- home and course manager ----

    /** The home screen on the given tab (extra "extra_tab"). */
    public static Intent buildHomeIntent(Context context, int tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings a running HomeActivity to the front, closing the
        // screens above it, and hands it the new intent instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a Context that is not an Activity requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_tab", tab);
        return intent;
    }

    public static void startHomeAct(Activity act, int tab) {
        // Never finishes the caller; the clear-top flags already close the screens above home.
        act.startActivity(buildHomeIntent(act, tab));
    }

    public static void startHomeAct(Activity act, boolean finish) {
        // Always opens tab 0.
        start(act, buildHomeIntent(act, 0), finish);
    }

    private static Intent courseManagerIntent(Activity act, boolean jumpToHome) {
        EduPrefStore store = EduPrefStore.getInstance();
        String second = store.getSecondCategory(act);
        long secondId = 0;
        // A missing or non-numeric stored category makes parseLong throw NumberFormatException, a
        // RuntimeException, which leaves the id at 0 instead of failing.
        try {
            secondId = Long.parseLong(second);
        } catch (RuntimeException ignored) {
        }
        Intent intent = new Intent(act, EditSubjectActivity.class);
        intent.putExtra("extra_second_category", secondId);
        intent.putExtra("extra_second_category_name", store.getSecondCategoryName(act));
        intent.putExtra("extra_is_jump_to_home", jumpToHome);
        return intent;
    }

    /** The subjects of the chosen exam; the result comes back when forResult (request code 0). */
    public static void toCourseMangerAct(Activity act, boolean finish, boolean jumpToHome, boolean forResult) {
        Intent intent = courseManagerIntent(act, jumpToHome);
        if (forResult) {
            // The request code is fixed at 0 here; the overload below takes one from the caller.
            act.startActivityForResult(intent, 0);
        } else {
            act.startActivity(intent);
        }
        // finish runs after the start in both branches, also when a result is awaited.
        if (finish) {
            act.finish();
        }
    }

    /**
     * The same intent with the caller's request code; this overload never finishes the caller.
     */
    public static void toCourseMangerAct(Activity act, int requestCode, boolean jumpToHome) {
        act.startActivityForResult(courseManagerIntent(act, jumpToHome), requestCode);
    }

    // ---- exercises ----

    /** A chapter exercise straight away. */
    public static void toExerciseAct(Activity act, Long boxId, Long techId, int objId, int objType, int mode,
                                     int type, String title, boolean finish) {
        // Passes null params, so no chapter_exercise_params extra is put.
        toExerciseAct(act, boxId, techId, objId, objType, mode, type, title, finish, null);
    }

    public static void toExerciseAct(Activity act, Long boxId, Long techId, int objId, int objType, int mode,
                                     int type, String title, boolean finish, ChapterExerciseParams params) {
        Intent intent = new Intent(act, ExerciseActivity.class);
        // Null ids become 0, and both are put as long extras.
        intent.putExtra("box_id", boxId == null ? 0L : boxId.longValue());
        intent.putExtra("tech_id", techId == null ? 0L : techId.longValue());
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        // The params extra is put only when given.
        if (params != null) {
            intent.putExtra("chapter_exercise_params", params);
        }
        start(act, intent, finish);
    }

    /** An exercise from the question-number screen: its extras plus the chosen type, modes and count. */
    public static void toExerciseAct(Activity act, Intent intent, int questionType, int mode, int practiceMode,
                                     int questionNum, boolean finish) {
        // Reuses the caller's intent, so its extras carry over, and points it at ExerciseActivity;
        // mode overwrites any mode already there. The intent passed in is changed by these calls.
        intent.setClass(act, ExerciseActivity.class);
        intent.putExtra("q_type", questionType);
        intent.putExtra("mode", mode);
        intent.putExtra("exerciseMode", practiceMode);
        intent.putExtra("qNum", questionNum);
        start(act, intent, finish);
    }

    /**
     * Shared by the chapter and wrong-question choosers, so both put the same seven extras under
     * the same keys.
     */
    private static Intent selectQueNumIntent(Activity act, long boxId, long techId, int objId, int objType,
                                             int mode, int type, String title) {
        Intent intent = new Intent(act, SelectQueNumForChapterExerciseActivity.class);
        intent.putExtra("box_id", boxId);
        intent.putExtra("tech_id", techId);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        return intent;
    }

    /** Choosing how many questions of a chapter to do. */
    public static void toSelectQueNumForChapterExerciseActivity(Activity act, Long boxId, Long techId, int objId,
                                                                int objType, int mode, int type, String title,
                                                                Integer doneTotal, Integer questionTotal,
                                                                boolean finish) {
        // Null box and tech ids become 0, as do null totals below.
        Intent intent = selectQueNumIntent(act, boxId == null ? 0 : boxId, techId == null ? 0 : techId, objId,
                objType, mode, type, title);
        intent.putExtra("done_total", doneTotal == null ? 0 : doneTotal);
        intent.putExtra("question_total", questionTotal == null ? 0 : questionTotal);
        start(act, intent, finish);
    }

    /** Choosing how many wrong questions to redo. */
    public static void toSelectQueNumForChapterExerciseActivityForWrong(Activity act, long boxId, long techId,
                                                                        int objId, int objType, int mode, int type,
                                                                        String title, boolean finish) {
        // No done or question totals are put for wrong questions.
        start(act, selectQueNumIntent(act, boxId, techId, objId, objType, mode, type, title), finish);
    }

    /** Choosing how many wrong questions of one question type (qType) to redo. */
    public static void toSelectQueNumForChapterExerciseActivityForWrong(Activity act, long boxId, long techId,
                                                                        int objId, int objType, int mode, int type,
                                                                        String title, int questionType,
                                                                        boolean finish) {
        Intent intent = selectQueNumIntent(act, boxId, techId, objId, objType, mode, type, title);
        // The question type goes under qType here, while the exercise screen gets it under q_type.
        intent.putExtra("qType", questionType);
        start(act, intent, finish);
    }

    /**
     * The report of a submitted exercise (isHomework, its ids) or paper (its ids); finish closes the answering
     * screen.
     */
    public static void toExerciseReportAct(Activity act, boolean isHomework, String homeworkId,
                                           String userHomeworkId, String paperId, String userAnsId,
                                           boolean isRandomExercise, boolean finish, boolean isPackagesPaper,
                                           boolean showWrongQuestionTips) {
        Intent intent = new Intent(act, ExerciseReportActivity.class);
        intent.putExtra("isHomeWork", isHomework);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("userHomeworkId", userHomeworkId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("userAnsId", userAnsId);
        intent.putExtra("isRandomExercise", isRandomExercise);
        intent.putExtra("isPackagesPaper", isPackagesPaper);
        intent.putExtra("isShowWrongQuestionTips", showWrongQuestionTips);
        intent.putExtra("updateTime", System.currentTimeMillis());
        start(act, intent, finish);
    }

    /** The solutions of an exercise's questions; the result comes back with requestCode. */
    public static void toHomeworkSolutionAct(Activity act, boolean finish, DataToSolution data, String title,
                                             int requestCode) {
        // The intent comes from SolutionActivity's own builder; finish runs after the request is
        // sent.
        act.startActivityForResult(SolutionActivity.createHomeworkIntent(act, data, title), requestCode);
        if (finish) {
            act.finish();
        }
    }

    /** The solutions of a paper's questions; the result comes back with requestCode. */
    public static void toPaperSolutionAct(Activity act, boolean finish, DataToSolution data, int requestCode,
                                          boolean isPackagesPaper) {
        // The paper variant, with isPackagesPaper handed to SolutionActivity's builder.
        act.startActivityForResult(SolutionActivity.createPaperIntent(act, data, isPackagesPaper), requestCode);
        if (finish) {
            act.finish();
        }
    }

    // ---- papers ----

    private static Intent paperIntent(Activity act, long paperId, int paperType, long techId, int exerciseMode,
                                      boolean isPackagesPaper) {
        // The extras every paper screen gets; techId and isPackagesPaper are put even when 0 or
        // false.
        Intent intent = new Intent(act, PaperActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("paperType", paperType);
        intent.putExtra("techId", techId);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("isPackagesPaper", isPackagesPaper);
        return intent;
    }

    /** A paper, continuing the user's last record when there is one. */
    public static void toPaperAct(Activity act, boolean finish, long paperId, int paperType, long techId,
                                  int exerciseMode, boolean isPackagesPaper, PaperExerciseRecord record) {
        Intent intent = paperIntent(act, paperId, paperType, techId, exerciseMode, isPackagesPaper);
        // Only whether a record exists is passed, as a boolean; the record itself is not put in
        // the intent.
        intent.putExtra("extra_has_paper_exercise_record", record != null);
        start(act, intent, finish);
    }

    public static void toPaperAct(Activity act, boolean finish, long paperId, int paperType, long techId,
                                  int exerciseMode, boolean isPackagesPaper) {
        // Puts no extra_has_paper_exercise_record extra at all.
        start(act, paperIntent(act, paperId, paperType, techId, exerciseMode, isPackagesPaper), finish);
    }

    /** A mock-exam paper of a question box. */
    public static void toPaperAct(Activity act, boolean finish, long paperId, int paperType, long techId,
                                  int exerciseMode, boolean isPackagesPaper, String boxId,
                                  TenThousandExamModel.MockExam mockExam) {
        Intent intent = paperIntent(act, paperId, paperType, techId, exerciseMode, isPackagesPaper);
        // The box id is a String here, and the mock exam is put under mockExam.
        intent.putExtra("boxId", boxId);
        intent.putExtra("mockExam", mockExam);
        start(act, intent, finish);
    }

    public static void toPaperBriefAct(Activity act, boolean finish, PaperInfo paperInfo, boolean isPackagesPaper,
                                       String title) {
        Intent intent = new Intent(act, PaperBriefActivity.class);
        // The cast picks the Parcelable overload of putExtra, so the brief screen must read
        // intent_paperInfo as a Parcelable.
        intent.putExtra("intent_paperInfo", (Parcelable) paperInfo);
        intent.putExtra("intent_isPackagesPaper", isPackagesPaper);
        intent.putExtra("intent_extra_title", title);
        start(act, intent, finish);
    }

    /** A paper's brief by its id, loaded from the box. */
    public static void toPaperBriefAct(Activity act, boolean finish, String paperId, String boxId, String title) {
        Intent intent = new Intent(act, PaperBriefActivity.class);
        // Sends the paper id and box instead of a PaperInfo, so the screen gets intent_paper_id
        // and no intent_paperInfo.
        intent.putExtra("intent_paper_id", paperId);
        intent.putExtra("intent_boxId", boxId);
        intent.putExtra("intent_extra_title", title);
        start(act, intent, finish);
    }

    public static void toPaperBriefAct(Activity act, boolean finish, String paperId, String boxId, String title,
                                       boolean isMockExam, TenThousandExamModel.MockExam mockExam) {
        Intent intent = new Intent(act, PaperBriefActivity.class);
        intent.putExtra("intent_paper_id", paperId);
        intent.putExtra("intent_boxId", boxId);
        intent.putExtra("intent_extra_title", title);
        // Adds the mock exam flag and its MockExam to the id-based extras.
        intent.putExtra("intent_isWanRenMockExam", isMockExam);
        intent.putExtra("intent_mockExam", mockExam);
        start(act, intent, finish);
    }

    // ---- questions: favourites, wrong ones, errors ----

    private static long[] toArray(List<Long> ids) {
        // A null list gives an empty array and a null element becomes 0. Example: [7, null, 9]
        // gives {7, 0, 9}.
        long[] array = new long[ids == null ? 0 : ids.size()];
        for (int i = 0; i < array.length; i++) {
            Long id = ids.get(i);
            array[i] = id == null ? 0 : id;
        }
        return array;
    }

    /** Questions by id: type 1 favourites, 2 wrong, 3 done-away wrong ones; of the given books when techIds. */
    public static void toCollectionAct(Activity act, boolean finish, long[] ids, int type, String boxId,
                                       String[] techIds, String title) {
        Intent intent = new Intent(act, CollectionActivity.class);
        // Every overload ends here, so ids always arrive as a long array under ids.
        intent.putExtra("ids", ids);
        intent.putExtra("type", type);
        intent.putExtra("boxId", boxId);
        intent.putExtra("techIdArr", techIds);
        intent.putExtra("title", title);
        start(act, intent, finish);
    }

    public static void toCollectionAct(Activity act, boolean finish, long[] ids, int type, String boxId,
                                       String title) {
        // Overloads without techIds put null under techIdArr.
        toCollectionAct(act, finish, ids, type, boxId, null, title);
    }

    public static void toCollectionAct(Activity act, boolean finish, List<Long> ids, int type, String boxId,
                                       String[] techIds, String title) {
        // List overloads convert the ids with toArray first.
        toCollectionAct(act, finish, toArray(ids), type, boxId, techIds, title);
    }

    public static void toCollectionAct(Activity act, boolean finish, List<Long> ids, int type, String boxId,
                                       String title) {
        toCollectionAct(act, finish, toArray(ids), type, boxId, null, title);
    }

    /** Reporting an error in a question of a source (exercise type) and source id. */
    public static void toCommitQBugAct(Activity act, long questionId, int source, long sourceId, boolean finish) {
        Intent intent = new Intent(act, CommitQBugActivity.class);
        // All three values go as decimal strings, e.g. questionId 42 as "42".
        intent.putExtra("questionId", String.valueOf(questionId));
        intent.putExtra("source", String.valueOf(source));
        intent.putExtra("sourceId", String.valueOf(sourceId));
        start(act, intent, finish);
    }

    // ---- courses and video ----

    public static void toVideoDetailAct(Activity act, boolean finish, String courseId, boolean isRight) {
        Intent intent = new Intent(act, VideoDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("is_right", isRight);
        start(act, intent, finish);
    }

    public static void toVideoPlayerAct(Activity act, boolean finish, String lessonId, String lessonName, int type,
                                        String videoPath) {
        Intent intent = new Intent(act, VideoPlayerActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("lesson_name", lessonName);
        intent.putExtra("type", type);
        intent.putExtra("video_path", videoPath);
        start(act, intent, finish);
    }

    // ---- payment and web ----

    /** The payment page of the chosen exam (type 0). */
    public static void toPayWebAct(Activity act, boolean finish) {
        Intent intent = new Intent(act, PayWebActivity.class);
        // Type 0, with no url extra.
        intent.putExtra("type", 0);
        start(act, intent, finish);
    }

    public static void toPayWebAct(Activity act, String url, int type, boolean finish) {
        Intent intent = new Intent(act, PayWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        start(act, intent, finish);
    }

    public static void toPayWebAct(Activity act, int type, String url, boolean finish) {
        // Same as the overload above, with type and url swapped in the parameter list.
        toPayWebAct(act, url, type, finish);
    }

    public static void goToWebView(Activity act, String url) {
        // Leaves building the intent to BrowseActivity.openUrl.
        BrowseActivity.openUrl(act, url);
    }

    /** Opens the link in the system's browser. */
    public static void toSystemBrowerApp(Activity act, String url) {
        try {
            // Lets any installed app handle ACTION_VIEW for the link; when none can, startActivity
            // throws ActivityNotFoundException and a short toast with a fixed message is shown
            // instead.
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(act, "没有可以打开链接的浏览器");
        }
    }

    // ---- mine and settings ----

    public static void toSettingAct(Activity act, boolean finish) {
        // The screens opened from here down take no extras.
        start(act, SettingActivity.class, finish);
    }

    public static void toCollectListAct(Activity act, boolean finish) {
        start(act, CollectListActivity.class, finish);
    }

    public static void toFeedBackAct(Activity act, boolean finish) {
        start(act, FeedBackActivity.class, finish);
    }

    public static void toQRScanAct(Activity act, boolean finish) {
        start(act, CaptureActivity.class, finish);
    }

    public static void toSelectQuestionAct(Activity act, boolean finish) {
        start(act, SelectQuestionActivity.class, finish);
    }

    public static void toAnnounceAct(Activity act, boolean finish) {
        start(act, AnnounceActivity.class, finish);
    }

    public static void toAboutAct(Activity act, boolean finish) {
        start(act, AppAboutActivity.class, finish);
    }

    /** The account screen of the signed-in user (the account module keeps sign-in and its settings). */
    public static void toResetPwdAct(Activity act, boolean finish) {
        // Starts UserInfoActivity from the account module, with no extras.
        start(act, UserInfoActivity.class, finish);
    }
}
