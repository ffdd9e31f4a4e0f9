package com.lorlanex.android.tiku.activity.brushquestion;

import android.content.Context;

import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

/** Loads a box's brush-challenge ranking for a screen that takes it through its load handler. */
public interface IBrushRankListPrestener {

    /** The ranking of the box, at most num rows; handed to the view's load handler as a BrushRankList. */
    void getBrushRankData(long boxId, int num);

    /**
     * What the presenter needs from the screen: a context for the passport, the environment the
     * request runs in, and the handler that receives the result.
     */
    interface IBrushRankView {

        Context getContext();

        IEnvironment getEnvironment();

        IBaseLoadHandler getBaseLoadHandler();
    }
}
