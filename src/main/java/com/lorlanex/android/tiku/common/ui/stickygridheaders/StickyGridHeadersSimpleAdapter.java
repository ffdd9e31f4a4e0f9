package com.lorlanex.android.tiku.common.ui.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** Grid adapter whose consecutive items with the same header id form a section under one header. */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * Only consecutive items with equal ids share a header; the same id after a gap starts a new
     * section.
     */
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
