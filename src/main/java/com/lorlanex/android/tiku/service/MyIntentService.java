/*
 * Queues background jobs as intents to one IntentService, which handles them one at a time on its
 * worker thread and logs any runtime failure instead of crashing. Each static starter only packs
 * an action and its extras, and onHandleIntent dispatches by action. Exam data jobs fetch
 * categories, materials and box permissions into the storage singletons. Message jobs read or
 * update unread state and report it by local broadcast, and the gift download reports through the
 * EventBus. The last sync time and the chapter records live in this service's own shared
 * preferences.
 */
package com.lorlanex.android.tiku.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.UnReadMsgRes;
import com.google.gson.Gson;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.MaterialeStorage;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams;
import com.lorlanex.android.tiku.utils.DeviceInfo;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.workers.CheckKickoffWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * The app's background work, one request at a time: syncing the exam data (categories, subjects' materials, box
 * permissions), unread message counts and read marks, the new-gift JSON, the device record and the last chapter
 * exercise.
 */
public class MyIntentService extends IntentService {

    /** Broadcast (local) with the unread counts in "extra_unread_data" (UnReadMsgRes.DataBean). */
    public static final String ACTION_CHECK_UNREAD_MSG = "hqwx.service.action.CHECK_UNREAD_MSG";

    /**
     * These actions are internal; ACTION_CHECK_UNREAD_MSG is public because it also serves as the
     * broadcast action.
     */
    private static final String ACTION_SYNC = "hqwx.service.action.SYNC";
    private static final String ACTION_UPDATE = "hqwx.service.action.UPDATE";
    private static final String ACTION_UPDATE_CATEGORY = "hqwx.service.action.UPDATE_CATEGORY";
    private static final String ACTION_MARK_READ = "hqwx.service.action.MARK_READ";
    private static final String ACTION_DOWNLOAD_GIFT_JSON = "hqwx.service.action.DOWNLOAD_GIFT_JSON";
    private static final String ACTION_UPLOAD_DEVICE_INFO = "hqwx.service.action.UPLOAD_DEVICE_INFO";
    private static final String ACTION_CHAPTER_RECORD = "hqwx.service.action.CHAPTER_RECORD";

    /**
     * A private prefs file holding "last_sync" and one "last_chapter_exercise_" entry per box.
     */
    private static final String PREFS = "my_intent_service";
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long SYNC_INTERVAL_MILLIS = 60 * 60 * 1000L;

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * startService with an explicit class; the action stays in the intent for dispatch.
     */
    private static void enqueue(Context context, Intent intent) {
        intent.setClass(context, MyIntentService.class);
        context.startService(intent);
    }

    /** At app start: syncs the exam data unless it was synced within the hour (always when force). */
    public static void startSync(Context context, boolean force) {
        // In dispatch, force is false when the extra is missing.
        enqueue(context, new Intent(ACTION_SYNC).putExtra("force", force));
    }

    /** Remembers the chapter exercise just submitted (box, book, chapter, section, knowledge). */
    public static void saveChapterExercise(Context context, ChapterExerciseParams params) {
        enqueue(context, new Intent(ACTION_CHAPTER_RECORD).putExtra("params", params));
    }

    /** Syncs the exam data now. */
    public static void start(Context context) {
        // The same as startSync(context, true).
        enqueue(context, new Intent(ACTION_SYNC).putExtra("force", true));
    }

    public static void startSyncData(Context context) {
        start(context);
    }

    /** After the chosen subjects changed: the chosen exam's materials and the boxes' permissions. */
    public static void startUpdate(Context context) {
        // Uses the materials of the chosen second category from EduPrefStore, then the
        // permissions.
        enqueue(context, new Intent(ACTION_UPDATE));
    }

    /** The materials of an exam category and the permissions of the chosen boxes. */
    public static void startUpdateCategory(Context context, int categoryId) {
        // Only the materials use this id; the permissions are still those of the chosen second
        // category.
        enqueue(context, new Intent(ACTION_UPDATE_CATEGORY).putExtra("category_id", categoryId));
    }

    public static void startCheckUnreadMessage(Context context) {
        enqueue(context, new Intent(ACTION_CHECK_UNREAD_MSG));
    }

    /** Marks the messages (comma-separated ids) read, then broadcasts the new unread counts. */
    public static void startMarkRead(Context context, String ids) {
        enqueue(context, new Intent(ACTION_MARK_READ).putExtra("ids", ids));
    }

    /** Downloads the new-gift JSON; posts ON_DOWNLOAD_NEW_GIFT_SUCCESS ("down_load_json_path") or _FAILED. */
    public static void startDownloadGiftJson(Context context, String url) {
        enqueue(context, new Intent(ACTION_DOWNLOAD_GIFT_JSON).putExtra("url", url));
    }

    public static void startUploadDeviceInfo(Context context, Integer userId, String devId, String userSecInfo) {
        // A null userId becomes 0, which uploadDeviceInfo treats as nothing to upload.
        enqueue(context, new Intent(ACTION_UPLOAD_DEVICE_INFO)
                .putExtra("uid", userId == null ? 0 : userId.intValue())
                .putExtra("dev_id", devId)
                .putExtra("sec_info", userSecInfo));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // RuntimeExceptions from any job are logged here, so one failed job does not stop later
        // ones; checked IO errors are handled inside the jobs.
        try {
            switch (intent.getAction()) {
                case ACTION_SYNC:
                    sync(intent.getBooleanExtra("force", false));
                    break;
                case ACTION_UPDATE:
                    updateMaterials(EduPrefStore.getInstance().getSecondCategory(this));
                    updatePermissions();
                    break;
                case ACTION_UPDATE_CATEGORY:
                    // A missing extra gives "0", which updateMaterials skips.
                    updateMaterials(String.valueOf(intent.getIntExtra("category_id", 0)));
                    updatePermissions();
                    break;
                case ACTION_CHECK_UNREAD_MSG:
                    checkUnreadMessage();
                    break;
                case ACTION_MARK_READ:
                    markRead(intent.getStringExtra("ids"));
                    break;
                case ACTION_DOWNLOAD_GIFT_JSON:
                    downloadGiftJson(intent.getStringExtra("url"));
                    break;
                case ACTION_UPLOAD_DEVICE_INFO:
                    uploadDeviceInfo(intent.getIntExtra("uid", 0), intent.getStringExtra("dev_id"),
                            intent.getStringExtra("sec_info"));
                    break;
                case ACTION_CHAPTER_RECORD:
                    // params is read as a Parcelable; saveChapterRecord ignores null.
                    saveChapterRecord((ChapterExerciseParams) intent.getParcelableExtra("params"));
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            LogUtils.e(this, intent.getAction() + " failed", e);
        }
    }

    /** The answer's data, or null when the call fails or is refused. */
    private static <T> T call(Observable<DataRes<T>> observable) {
        // Blocks the worker thread until the first answer. A refused answer, a null answer or a
        // thrown error all give null, so callers keep their stored data.
        try {
            DataRes<T> res = observable.toBlocking().first();
            return res != null && res.isSuccessful() ? res.getData() : null;
        } catch (RuntimeException e) {
            LogUtils.w("MyIntentService", "request failed: " + e);
            return null;
        }
    }

    private static ITikuApi tiku() {
        return ApiFactory.getInstance().getTikuApi();
    }

    private void sync(boolean force) {
        long last = getSharedPreferences(PREFS, MODE_PRIVATE).getLong("last_sync", 0);
        // Example: a sync 30 minutes ago gives 1,800,000 < 3,600,000, so the sync is skipped; a
        // last_sync of 0 (never synced) always passes.
        if (!force && System.currentTimeMillis() - last < SYNC_INTERVAL_MILLIS) {
            return;
        }
        // Each step stands alone: a null result leaves that store unchanged and the next step
        // still runs.
        List<Categories> categories = call(tiku().getCategories(Manifest.getAppId(this)));
        if (categories != null) {
            CategoriesStorage.getInstance().saveCategories(categories);
        }
        updateMaterials(EduPrefStore.getInstance().getSecondCategory(this));
        updatePermissions();
        // The time is recorded even when some requests failed, so an unforced sync does not retry
        // within the hour.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putLong("last_sync", System.currentTimeMillis()).apply();
        // Only signed-in users get the kickoff check.
        if (UserHelper.isLogined(this)) {
            CheckKickoffWorker.start(getApplicationContext());
        }
    }

    private void updateMaterials(String categoryId) {
        // An empty or "0" category means none is chosen, so nothing is fetched.
        if (TextUtils.isEmpty(categoryId) || "0".equals(categoryId)) {
            return;
        }
        List<Materiale> materiales = call(tiku().getMaterials(categoryId));
        if (materiales != null) {
            MaterialeStorage.getInstance().saveMateriales(materiales);
        }
    }

    /** The signed-in user's permissions on the chosen exam's boxes, into PermissionStorage. */
    private void updatePermissions() {
        // Needs a passport, meaning a signed-in user, and a chosen category; otherwise the stored
        // permissions are left untouched.
        String passport = UserHelper.getUserPassport(this);
        String category = EduPrefStore.getInstance().getSecondCategory(this);
        if (TextUtils.isEmpty(passport) || TextUtils.isEmpty(category)) {
            return;
        }
        List<QuestionBox> boxes;
        try {
            // The category is stored as text; a non-numeric value ends the job quietly.
            boxes = EduPrefStore.getInstance().getQuestionBoxes(this, Integer.parseInt(category));
        } catch (NumberFormatException e) {
            return;
        }
        if (boxes == null || boxes.isEmpty()) {
            return;
        }
        // Comma-joined box ids, e.g. boxes 3, 7 and 9 give "3,7,9".
        StringBuilder ids = new StringBuilder();
        for (QuestionBox box : boxes) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(box.getId());
        }
        // A null answer leaves the stored permissions as they were.
        List<Permission> permissions = call(tiku().getPermissions(passport, ids.toString()));
        if (permissions != null) {
            PermissionStorage.getInstance().savePermissions(permissions);
        }
    }

    private void checkUnreadMessage() {
        if (!UserHelper.isLogined(this)) {
            return;
        }
        UnReadMsgRes res;
        try {
            // A thrown error ends the job without a broadcast.
            res = DataApiFactory.getInstance().getMessageApi()
                    .getUnreadMsg(UserHelper.getUserId(this), UserHelper.getAuthorization(), "1,2")
                    .toBlocking().first();
        } catch (RuntimeException e) {
            LogUtils.w(this, "unread messages not loaded: " + e);
            return;
        }
        if (res == null || !res.isSuccessful()) {
            return;
        }
        // Sent through LocalBroadcastManager, so it reaches receivers in this process only and
        // does not start this service again, even though it shares the action name.
        Intent broadcast = new Intent(ACTION_CHECK_UNREAD_MSG);
        broadcast.putExtra("extra_unread_data", res.getData());
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    private void markRead(String ids) {
        // Needs ids and a signed-in user.
        if (TextUtils.isEmpty(ids) || !UserHelper.isLogined(this)) {
            return;
        }
        try {
            DataApiFactory.getInstance().getMsgCenterApi()
                    .updateUserRead(UserHelper.getUserId(this), UserHelper.getAuthorization(), ids)
                    .toBlocking().first();
        } catch (RuntimeException e) {
            LogUtils.w(this, "messages not marked read: " + e);
            return;
        }
        // Re-checks so that listeners get counts that include the new read marks; this is skipped
        // when marking fails.
        checkUnreadMessage();
    }

    private void downloadGiftJson(String url) {
        CommonMessage message;
        // The file name comes from the URL's hash in hex, so the same URL always lands in the same
        // file and a new download overwrites it. A null URL hashes the text "null".
        File file = new File(new File(getCacheDir(), "gift"), "gift_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".json");
        try {
            File dir = file.getParentFile();
            // Creates the gift directory under the cache dir; if that fails, the download is
            // reported as failed.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // A synchronous call, run on the worker thread; an invalid URL makes OkHttp throw a
            // runtime exception, which is caught below.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                // Non-2xx responses and a missing body become IOExceptions and end up as a failed
                // message.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    // Copies the body in 8 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                // Closing the response releases its connection and body stream; this runs after
                // the file is closed.
                response.close();
            }
            message = new CommonMessage(CommonMessage.Type.ON_DOWNLOAD_NEW_GIFT_SUCCESS);
            message.put("down_load_json_path", file.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            LogUtils.w(this, "gift json not downloaded: " + e);
            message = new CommonMessage(CommonMessage.Type.ON_DOWNLOAD_NEW_GIFT_FAILED);
        }
        // Each job posts one message: success with the file path, or failure.
        EventBus.getDefault().post(message);
    }

    private void uploadDeviceInfo(int userId, String devId, String userSecInfo) {
        // With no user id, nothing is uploaded.
        if (userId == 0) {
            return;
        }
        // The answer is ignored; call only logs a failure.
        call(ApiFactory.getInstance().getServerApi().uploadDeviceInfo(UserHelper.getUserPassport(this), userId,
                devId, DeviceInfo.getInstance(this).toJson(), userSecInfo));
    }

    private void saveChapterRecord(ChapterExerciseParams params) {
        if (params == null) {
            return;
        }
        // Keeps one record per box, each new save replacing the last for that box, stored as JSON.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                .putString("last_chapter_exercise_" + params.boxId, new Gson().toJson(params))
                .apply();
    }
}
