/*
 * Fills the fields of a PaperRecordAdapter$ViewHolder from a row view and clears them again on
 * unbind. The constructor looks up each bound id. unbind nulls every field and the stored target,
 * so an instance can be unbound only once.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class PaperRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PaperRecordAdapter$ViewHolder target;

    public PaperRecordAdapter$ViewHolder_ViewBinding(PaperRecordAdapter$ViewHolder target, View view) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the view or the view has
        // another type. The quoted field name goes into that error message.
        target.tv_exercise_name = Utils.findRequiredViewAsType(view, R.id.tv_exercise_name, "field 'tv_exercise_name'", TextView.class);
        target.tv_exercise_date = Utils.findRequiredViewAsType(view, R.id.tv_exercise_date, "field 'tv_exercise_date'", TextView.class);
        target.rb_difficult = Utils.findRequiredViewAsType(view, R.id.rb_difficult, "field 'rb_difficult'", RatingBar.class);
        target.tv_quenum = Utils.findRequiredViewAsType(view, R.id.tv_quenum, "field 'tv_quenum'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.tv_difficult = Utils.findRequiredViewAsType(view, R.id.tv_difficult, "field 'tv_difficult'", TextView.class);
        target.container = Utils.findRequiredView(view, R.id.bottom_panel, "field 'container'");
    }

    @Override
    public void unbind() {
        PaperRecordAdapter$ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_exercise_name = null;
        target.tv_exercise_date = null;
        target.rb_difficult = null;
        target.tv_quenum = null;
        target.tv_right = null;
        target.tv_difficult = null;

        target.container = null;
    }
}
