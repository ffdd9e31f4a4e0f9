/*
 * Fills an announcement row's ViewHolder with its title and push-time TextViews, looked up by
 * resource id, and clears them on unbind. Unbinding works once; a second call throws
 * IllegalStateException.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class AnnounceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AnnounceAdapter.ViewHolder holder;

    public AnnounceAdapter$ViewHolder_ViewBinding(AnnounceAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // Throws, naming the field, if the id is missing from source or the view is not a
        // TextView.
        holder.mAnnounceTitle = Utils.findRequiredViewAsType(source, R.id.announce_title, "field 'mAnnounceTitle'", TextView.class);
        holder.mAnnouncePushTime = Utils.findRequiredViewAsType(source, R.id.announce_pushtime, "field 'mAnnouncePushTime'", TextView.class);
    }

    @Override
    public void unbind() {
        AnnounceAdapter.ViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.mAnnounceTitle = null;
        holder.mAnnouncePushTime = null;
    }
}
