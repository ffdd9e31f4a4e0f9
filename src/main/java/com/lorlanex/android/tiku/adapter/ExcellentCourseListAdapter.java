/*
 * Lists courses in rows that are built in code: a vertical LinearLayout holds a name TextView at
 * child 0 and a description TextView at child 1.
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

import com.lorlanex.android.tiku.model.ExcellentCourse;

import java.util.List;

/** The list of excellent courses: one row with each course's name and description. */
public class ExcellentCourseListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ExcellentCourse> courses;

    public ExcellentCourseListAdapter(Context context, List<ExcellentCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public ExcellentCourse getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view can only be a row that this method built, so the cast holds.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Converts 16 dp to pixels. At a density of 2.0 that gives 32 px of padding on each
            // side.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.BLACK);
            TextView description = new TextView(context);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            description.setTextColor(Color.GRAY);
            row.addView(name);
            row.addView(description);
        }
        // getView finds the TextViews by child index, which follows the order of the addView calls
        // above.
        ExcellentCourse course = getItem(position);
        ((TextView) row.getChildAt(0)).setText(course.name);
        ((TextView) row.getChildAt(1)).setText(course.description);
        return row;
    }
}
