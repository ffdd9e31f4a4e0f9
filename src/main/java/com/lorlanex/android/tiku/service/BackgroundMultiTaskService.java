/*
 * Runs one report job per intent on the IntentService worker thread. First the user's answer
 * sheets for the paper are fetched and the matching one is posted on the EventBus. Then the paper,
 * questions, knowledge points and statistics are written to the disk cache, keyed by the answer
 * id. The post comes before the caching, so the report screen gets its answer without waiting for
 * the other three requests. Jobs started close together run one after another.
 */
package com.lorlanex.android.tiku.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.common.message.ReportPaperMessage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;

import java.io.IOException;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Background tasks of a paper report, one after another: fetches the user's answer sheet and posts it with the paper
 * to the report screen ({@link ReportPaperMessage}), then the paper's questions, their knowledge points and
 * statistics and keeps them with the paper (JSON) in the disk cache under "report_questions_", "report_knowledge_",
 * "report_statistics_" and "report_paper_" + the user's answer id, for the solution pages.
 */
public class BackgroundMultiTaskService extends IntentService {

    public BackgroundMultiTaskService() {
        super("BackgroundMultiTaskService");
    }

    /**
     * PaperContent goes into the intent as a Serializable extra and is read back in
     * onHandleIntent.
     */
    public static void startTask(Context context, String userAnsId, String passport, String questionIds,
                                 PaperContent paperContent) {
        Intent intent = new Intent(context, BackgroundMultiTaskService.class);
        intent.putExtra("user_ans_id", userAnsId);
        intent.putExtra("passport", passport);
        intent.putExtra("question_ids", questionIds);
        intent.putExtra("paper_content", paperContent);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userAnsId = intent.getStringExtra("user_ans_id");
        String passport = intent.getStringExtra("passport");
        String questionIds = intent.getStringExtra("question_ids");
        // Both ids are required; passport may be empty and is sent as it is.
        if (TextUtils.isEmpty(userAnsId) || TextUtils.isEmpty(questionIds)) {
            return;
        }
        long boxId;
        try {
            // A missing or non-numeric box id throws NumberFormatException, which is caught here,
            // and box 0 is used.
            boxId = Long.parseLong(EduPrefStore.getInstance().getCurrentQuestionBoxId(this));
        } catch (RuntimeException e) {
            boxId = 0;
        }
        ITikuApi api = ApiFactory.getInstance().getTikuApi();
        PaperContent paperContent = (PaperContent) intent.getSerializableExtra("paper_content");
        // The default result is a failure of type DATA_EMPTY, kept when no sheet's id matches
        // userAnsId.
        ReportPaperMessage message = new ReportPaperMessage(ReportPaperMessage.Type.ON_FAIL);
        message.put("failType", DataFailType.DATA_EMPTY);
        try {
            DataRes<List<PaperUserAnswer>> sheets = api.getPaperUserAnswerDetails(passport, String.valueOf(boxId),
                    paperContent.paper_info.id).toBlocking().first();
            for (PaperUserAnswer sheet : sheets.getData()) {
                // Ids are compared as text; if several sheets match, the last one wins.
                if (userAnsId.equals(String.valueOf(sheet.id))) {
                    message = new ReportPaperMessage(ReportPaperMessage.Type.ON_BACK);
                    message.put("paperContent", paperContent).put("qId", questionIds).put("paperUserAnswer", sheet);
                }
            }
        } catch (RuntimeException e) {
            // toBlocking rethrows a checked failure wrapped in a RuntimeException, so an
            // IOException cause means no network. Any other runtime error, including a missing
            // paper or sheet list, becomes DATA_FAIL.
            message.put("failType", e.getCause() instanceof IOException ? DataFailType.DATA_NO_NET
                    : DataFailType.DATA_FAIL);
        }
        EventBus.getDefault().post(message);
        SimpleDiskLruCache cache = new SimpleDiskLruCache(this);
        // The steps run in order, and the first exception stops the rest; entries already written
        // stay in the cache.
        try {
            if (paperContent != null) {
                cache.putString("report_paper_" + userAnsId, new Gson().toJson(paperContent));
            }
            keep(cache, "report_questions_" + userAnsId, api.getQuestions(boxId, questionIds).toBlocking().first());
            keep(cache, "report_knowledge_" + userAnsId,
                    api.getQuestionKnowledgePoints(questionIds).toBlocking().first());
            keep(cache, "report_statistics_" + userAnsId,
                    api.getQuestionStatistics(passport, questionIds).toBlocking().first());
        } catch (RuntimeException e) {
            LogUtils.w(this, "report data of " + userAnsId + " not fetched: " + e);
        } finally {
            cache.close();
        }
    }

    /**
     * Refused answers and null data are skipped, so any earlier entry under that key stays as it
     * was.
     */
    private static void keep(SimpleDiskLruCache cache, String key, DataRes<?> res) {
        if (res != null && res.isSuccessful() && res.getData() != null) {
            cache.putString(key, new Gson().toJson(res.getData()));
        }
    }
}
