/*
 * Runs on the IntentService worker thread: it reads a category id from the intent and fetches that
 * category's materials, then its question boxes. Each fetch blocks until it finishes, and each
 * successful, non-null list is written to its storage. Materials already saved stay saved if the
 * box fetch then fails.
 */
package com.lorlanex.android.tiku.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.storage.MaterialeStorage;
import com.lorlanex.android.tiku.storage.QuestionBoxStorage;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.LogUtils;

import java.util.List;

/** When an exam is chosen: loads its teaching materials and its subjects' question boxes into the storages. */
public class TIntentService extends IntentService {

    public TIntentService() {
        super("TIntentService");
    }

    /**
     * This only queues the work. The id travels as the "category_id" extra that onHandleIntent
     * reads back, and a null or empty id is dropped there.
     */
    public static void startWithCategoryId(Context context, String categoryId) {
        Intent intent = new Intent(context, TIntentService.class);
        intent.putExtra("category_id", categoryId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an empty id ends the call before any request is made.
        String categoryId = intent == null ? null : intent.getStringExtra("category_id");
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        // toBlocking().first() waits on this worker thread, so the two requests run one after the
        // other. Any RuntimeException while fetching or saving is logged and ends the call, so a
        // failing materials fetch skips the boxes too.
        try {
            DataRes<List<Materiale>> materials = ApiFactory.getInstance().getTikuApi()
                    .getMaterials(categoryId).toBlocking().first();
            // A null, unsuccessful or data-less response leaves the stored materials as they were.
            if (materials != null && materials.isSuccessful() && materials.getData() != null) {
                MaterialeStorage.getInstance().saveMateriales(materials.getData());
            }
            DataRes<List<QuestionBox>> boxes = ApiFactory.getInstance().getTikuApi()
                    .getQuestionBoxes(categoryId).toBlocking().first();
            if (boxes != null && boxes.isSuccessful() && boxes.getData() != null) {
                QuestionBoxStorage.getInstance().saveBoxes(boxes.getData());
            }
        } catch (RuntimeException e) {
            LogUtils.w(this, "category " + categoryId + " not loaded: " + e);
        }
    }
}
