/*
 * Fetches a box's brush ranking through the Tiku API for a view. getBrushRankData sends the
 * passport of the view's context along with boxId and num, takes the BrushRankList out of the
 * DataRes response, and delivers it to the view's load handler. All of this goes through the base
 * loader's request in the view's environment.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.dataloader.base.BaseDataLoader;
import com.lorlanex.android.tiku.model.BrushRankList;
import com.lorlanex.android.tiku.net.DataRes;

import rx.functions.Func1;

/** Loads today's brush-challenge ranking of a box with the user's own figures. */
public class BrushRankListPresenter extends BaseDataLoader implements IBrushRankListPrestener {

    private final IBrushRankView view;

    public BrushRankListPresenter(IBrushRankView view) {
        this.view = view;
    }

    @Override
    public void getBrushRankData(long boxId, int num) {
        request(view.getEnvironment(), ApiFactory.getInstance().getTikuApi().getBrushRank(
                passport(view.getContext(), null), boxId, num), new Func1<DataRes<BrushRankList>, Object>() {
                    @Override
                    public Object call(DataRes<BrushRankList> res) {
                        // Only the data part of the response reaches the view's handler.
                        return res.getData();
                    }
                }, view.getBaseLoadHandler());
    }
}
