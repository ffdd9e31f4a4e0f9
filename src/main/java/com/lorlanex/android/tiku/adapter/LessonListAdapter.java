/*
 * Lists a course's lessons in rows built in code, each a title and a mark on the right. Two pieces
 * of state shape a row: the purchased flag, set through updateLessons, and each lesson's
 * isSelected flag, set through setSelectedPosition. Every setter that changes the rows notifies
 * the list. A tap calls the listener with the row's position and lesson.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.model.TempLesson;

import java.util.List;

/**
 * The lessons of a course: title, and "试听" on free preview lessons while the course is not bought; the lesson
 * playing is highlighted. A click on a row goes to the {@link OnClickListener}.
 */
public class LessonListAdapter extends BaseAdapter {

    public interface OnClickListener {
        void onRlContainerClick(int position, TempLesson lesson);
    }

    private final Context context;
    private List<TempLesson> lessons;
    /**
     * Set only by updateLessons. It decides the mark text for every row.
     */
    private boolean purchased;
    private OnClickListener onClickListener;

    public LessonListAdapter(Context context, List<TempLesson> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setLessons(List<TempLesson> lessons) {
        this.lessons = lessons;
        // Redraws right away, so rows show the new list and any new purchased flag.
        notifyDataSetChanged();
    }

    public void updateLessons(List<TempLesson> lessons, boolean purchased) {
        // The flag is set before setLessons so that its notify already uses the new value.
        this.purchased = purchased;
        setLessons(lessons);
    }

    /** Marks the lesson at position as the one playing. */
    public void setSelectedPosition(int position) {
        // Selects exactly the lesson at position and clears all the others. A position outside the
        // list leaves none selected.
        for (int i = 0; i < getCount(); i++) {
            lessons.get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public TempLesson getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Width 0 with weight 1 lets the title fill the space left over, which pushes the mark
            // to the right edge.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView mark = new TextView(context);
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mark.setTextColor(0xFFF16262);
            row.addView(mark);
        }
        final TempLesson lesson = getItem(position);
        TextView title = (TextView) row.getChildAt(0);
        TextView mark = (TextView) row.getChildAt(1);
        title.setText(lesson.title);
        // The selected lesson is drawn in blue, the others in black.
        title.setTextColor(lesson.isSelected ? 0xFF4291F1 : Color.BLACK);
        // A purchased course shows no mark. Otherwise a lesson with is_prelisten 1 shows "试听" and
        // the rest show "未购买".
        mark.setText(purchased ? "" : lesson.is_prelisten == 1 ? "试听" : "未购买");
        // A new listener is set on each bind so that a recycled row reports its current position
        // and lesson, not old ones.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onRlContainerClick(position, lesson);
                }
            }
        });
        return row;
    }
}
