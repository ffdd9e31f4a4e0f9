/*
 * Builds a vertical panel with a title, a row of seven number choices and a save button. The
 * starting choice is read from EduPrefStore. Tapping a number only updates selectedNum and
 * recolours the row. Nothing is stored until save writes selectedNum back to EduPrefStore, after
 * which the listener is notified.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

/** Lets the user choose how many questions a daily exercise has (5..35); saving stores the choice. */
public class QuestionNumSelectPopupWindow extends LinearLayout {

    public interface QuestionNumSelectClickListener {
        void onSaveClickListener();
    }

    /**
     * These are the counts offered. Each one is also set as the tag of its view and read back from
     * the tag on click.
     */
    private static final int[] NUMBERS = {5, 10, 15, 20, 25, 30, 35};
    private final List<TextView> numberViews = new ArrayList<>();
    private int selectedNum;
    private QuestionNumSelectClickListener listener;

    public QuestionNumSelectPopupWindow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("每次练习题数");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(title);

        // If the stored number is not one of NUMBERS, no choice is highlighted. Pressing save
        // without a tap then writes that number back unchanged.
        selectedNum = EduPrefStore.getInstance().getExerciseQuestionNum(context);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(0, pad, 0, pad);
        OnClickListener numberClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the boxed Integer set in the loop below, so this cast holds for every
                // number view.
                selectedNum = (Integer) v.getTag();
                renderSelection();
            }
        };
        for (int number : NUMBERS) {
            TextView view = new TextView(context);
            view.setText(String.valueOf(number));
            view.setTag(number);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, pad / 2, 0, pad / 2);
            view.setOnClickListener(numberClick);
            numberViews.add(view);
            // A width of 0 with weight 1 gives each of the seven numbers an equal slice of the
            // row.
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);

        TextView save = new TextView(context);
        save.setText("保存");
        save.setGravity(Gravity.CENTER);
        save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        save.setPadding(0, pad, 0, pad);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EduPrefStore.getInstance().saveExerciseQuestionNum(getContext(), selectedNum);
                if (listener != null) {
                    listener.onSaveClickListener();
                }
            }
        });
        addView(save);
        // Runs once after building, so the stored choice is highlighted before any tap.
        renderSelection();
    }

    private void renderSelection() {
        for (TextView view : numberViews) {
            // Because NUMBERS holds distinct values, at most one view matches: the match gets
            // white text on blue, and the rest get dark grey text on a transparent background.
            boolean selected = (Integer) view.getTag() == selectedNum;
            view.setTextColor(selected ? Color.WHITE : 0xFF444444);
            view.setBackgroundColor(selected ? 0xFF4291F1 : Color.TRANSPARENT);
        }
    }

    public void setOnQuestionNumSelectClickListener(QuestionNumSelectClickListener listener) {
        this.listener = listener;
    }
}
