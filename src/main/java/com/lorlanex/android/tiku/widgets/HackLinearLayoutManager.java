/*
 * Wraps the standard linear layout pass so that an IndexOutOfBoundsException thrown while laying
 * out rows is logged and swallowed instead of ending the app.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** LinearLayoutManager that survives the "inconsistency detected" crash when data changes during a layout. */
public class HackLinearLayoutManager extends LinearLayoutManager {

    public HackLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            Log.w("HackLinearLayoutManager", "layout skipped", e);
        }
    }
}
