package com.lorlanex.android.tiku.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.activity.QrSolutionActivity;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

/**
 * Scanned or opened question links: the start intent's link (from a QR code) becomes a pending action the home
 * screen opens (a question's solution, a knowledge point's questions, a paper's brief), and the QR screens.
 * A link carries "questionId" (or "qid"), "knowledgeId" (or "kid"), or "paperId" with an optional "boxId".
 */
public class QrScanHelper {

    /**
     * The full name wins; the alias is read only when the full name is missing or empty.
     */
    private static String param(Uri uri, String name, String alias) {
        String value = uri.getQueryParameter(name);
        return TextUtils.isEmpty(value) ? uri.getQueryParameter(alias) : value;
    }

    /** Keeps the action of the intent's link (if any) as pending for the home screen. */
    public static void parseIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        // Opaque URIs such as mailto: have no query, and getQueryParameter throws on them.
        if (uri == null || uri.isOpaque()) {
            return;
        }
        Context context = TikuApp.getInstance();
        EduPrefStore store = EduPrefStore.getInstance();
        String questionId = param(uri, "questionId", "qid");
        String knowledgeId = param(uri, "knowledgeId", "kid");
        String paperId = uri.getQueryParameter("paperId");
        // Only one action is kept, by priority: question, then knowledge point, then paper. A link
        // with none of these stores nothing.
        if (!TextUtils.isEmpty(questionId)) {
            store.setPendingQrSolution(context, questionId);
        } else if (!TextUtils.isEmpty(knowledgeId)) {
            store.setPendingQrKnowledge(context, knowledgeId);
        } else if (!TextUtils.isEmpty(paperId)) {
            // A link without boxId falls back to the current question box.
            String boxId = uri.getQueryParameter("boxId");
            if (TextUtils.isEmpty(boxId)) {
                boxId = store.getCurrentQuestionBoxId(context);
            }
            // Stored as "paperId,boxId", for example "12,7", or "12," when no box is known.
            store.setPendingPaperBrief(context, paperId + "," + (boxId == null ? "" : boxId));
        }
    }

    /** The scanned question with its solution. */
    public static void launchQrSolutionActivity(Activity activity, String questionId, boolean finish) {
        Intent intent = new Intent(activity, QrSolutionActivity.class);
        intent.putExtra("questionId", questionId);
        activity.startActivity(intent);
        // Finishing the calling screen means Back does not return to it.
        if (finish) {
            activity.finish();
        }
    }

    /** The questions of the scanned knowledge point with their solutions. */
    public static void launchQrSolutionKnowledgeActivity(Activity activity, String knowledgeId, boolean finish) {
        Intent intent = new Intent(activity, QrSolutionActivity.class);
        intent.putExtra("knowledgeId", knowledgeId);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
