/*
 * Looks up the six views of an exercise-record row by id, stores them in the given ViewHolder, and
 * on unbind clears both the holder's fields and its own reference. Each binding instance can be
 * unbound only once; a second unbind throws IllegalStateException.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class ChapterExerciseRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChapterExerciseRecordAdapter$ViewHolder holder;

    public ChapterExerciseRecordAdapter$ViewHolder_ViewBinding(ChapterExerciseRecordAdapter$ViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup throws if the id is missing from source or the view is not of the requested
        // class. The row layout must therefore contain all six ids, with rb_difficult as a
        // RatingBar.
        holder.tv_exercise_name = Utils.findRequiredViewAsType(source, R.id.tv_exercise_name, "field 'tv_exercise_name'", TextView.class);
        holder.tv_exercise_date = Utils.findRequiredViewAsType(source, R.id.tv_exercise_date, "field 'tv_exercise_date'", TextView.class);
        holder.rb_difficult = Utils.findRequiredViewAsType(source, R.id.rb_difficult, "field 'rb_difficult'", RatingBar.class);
        holder.tv_quenum = Utils.findRequiredViewAsType(source, R.id.tv_quenum, "field 'tv_quenum'", TextView.class);
        holder.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        holder.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChapterExerciseRecordAdapter$ViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any repeat call fails the null check
        // above.
        this.holder = null;

        holder.tv_exercise_name = null;
        holder.tv_exercise_date = null;
        holder.rb_difficult = null;
        holder.tv_quenum = null;
        holder.tv_right = null;
        holder.mTypeTv = null;
    }
}
