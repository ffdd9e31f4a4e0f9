package com.lorlanex.android.tiku.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;

/**
 * Background tasks of a paper report, one after another: fetches the paper's questions, their knowledge points and
 * statistics and keeps them with the paper (JSON) in the disk cache under "report_questions_", "report_knowledge_",
 * "report_statistics_" and "report_paper_" + the user's answer id, for the solution pages.
 */
public class BackgroundMultiTaskService extends IntentService {

    public BackgroundMultiTaskService() {
        super("BackgroundMultiTaskService");
    }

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
        if (TextUtils.isEmpty(userAnsId) || TextUtils.isEmpty(questionIds)) {
            return;
        }
        long boxId;
        try {
            boxId = Long.parseLong(EduPrefStore.getInstance().getCurrentQuestionBoxId(this));
        } catch (RuntimeException e) {
            boxId = 0;
        }
        ITikuApi api = ApiFactory.getInstance().getTikuApi();
        SimpleDiskLruCache cache = new SimpleDiskLruCache(this);
        try {
            PaperContent paperContent = (PaperContent) intent.getSerializableExtra("paper_content");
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

    private static void keep(SimpleDiskLruCache cache, String key, DataRes<?> res) {
        if (res != null && res.isSuccessful() && res.getData() != null) {
            cache.putString(key, new Gson().toJson(res.getData()));
        }
    }
}
