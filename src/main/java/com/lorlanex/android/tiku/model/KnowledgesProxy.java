/*
 * Fetches one question's knowledge points through CommonDataLoader and keeps them after a success.
 * Each addView call makes that view the one to show them. A view added while a load is running
 * replaces the earlier view and receives the result.
 */
package com.lorlanex.android.tiku.model;

import android.content.Context;

import com.lorlanex.android.tiku.common.ui.question.SolutionAnalysisLayout;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import java.lang.ref.WeakReference;
import java.util.List;

/** Loads the knowledge points of one question once and shows them in the analysis view that asks. */
public class KnowledgesProxy {

    private final long questionId;
    private List<KnowledgePoint> points;
    private boolean loading;
    /**
     * Held weakly so a pending load does not keep a closed view alive. Only the most recent view
     * is held.
     */
    private WeakReference<SolutionAnalysisLayout> viewRef;

    public KnowledgesProxy(long questionId) {
        this.questionId = questionId;
    }

    public void addView(SolutionAnalysisLayout view) {
        viewRef = new WeakReference<>(view);
        if (points != null) {
            view.showKnowledges(points);
            return;
        }
        // A request is already running, and its callback will show the points in the view just
        // stored.
        if (loading) {
            return;
        }
        loading = true;
        Context context = view.getContext();
        IEnvironment env = context instanceof IEnvironment ? (IEnvironment) context : null;
        CommonDataLoader.getInstance().getQuestionKnowledgePoints(String.valueOf(questionId), context, env,
                new IBaseLoadHandler() {
                    @SuppressWarnings("unchecked")
                    public void onDataBack(Object obj) {
                        loading = false;
                        points = (List<KnowledgePoint>) obj;
                        SolutionAnalysisLayout v = viewRef.get();
                        if (v != null) {
                            v.showKnowledges(points);
                        }
                    }

                    public void onDataFail(DataFailType type) {
                        // Points stay null, so the next addView call starts a new request.
                        loading = false;
                    }
                });
    }
}
