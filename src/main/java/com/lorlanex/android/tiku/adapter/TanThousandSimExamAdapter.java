/*
 * Lays out a mass mock exam page in a RecyclerView. Position 0 is a header showing the model's
 * bonus, and every later position is one subject exam from mock_subject_list. Each exam card has
 * three TextViews: its time span, an action and a link to the related course. Which action appears
 * depends on the current time against the exam's start and end and on whether the user has signed
 * up. Clicks go to the EventListener, if one is set.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.model.TenThousandExamModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The mass mock exam page: a header (type 1) with the prize, then one card (type 2) per subject exam with its time
 * and what can be done now: sign up before the end, enter the exam inside its time once signed up, and see the
 * related course.
 */
public class TanThousandSimExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface EventListener {
        void onApplyMockExam(long examId, TenThousandExamModel.MockExam mockExam);

        void onEnterCourseDetail(TenThousandExamModel.MockExam mockExam, int position);

        void onEnterExamPaper(TenThousandExamModel.MockExam mockExam);
    }

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EXAM = 2;

    private final Context context;
    private TenThousandExamModel model;
    private EventListener eventListener;
    /**
     * Formats the exam start and end times as month-day hour:minute.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public TanThousandSimExamAdapter(Context context) {
        this.context = context;
    }

    public void setModel(TenThousandExamModel model) {
        this.model = model;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    private int examCount() {
        return model == null || model.mock_subject_list == null ? 0 : model.mock_subject_list.size();
    }

    @Override
    public int getItemCount() {
        // No model means an empty list. A model without exams still shows the header alone.
        return model == null ? 0 : 1 + examCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_EXAM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A header holder gets one TextView and an exam holder gets three: time, action and
        // course, in that order. The first one uses a larger text size.
        for (int i = 0; i < (viewType == TYPE_HEADER ? 1 : 3); i++) {
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 15 : 14);
            text.setPadding(0, pad / 4, 0, pad / 4);
            root.addView(text);
        }
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(root) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LinearLayout root = (LinearLayout) holder.itemView;
        if (position == 0) {
            ((TextView) root.getChildAt(0)).setText(model.bonus);
            return;
        }
        // The header takes position 0, so position 3 reads exam 2.
        final TenThousandExamModel.MockExam exam = model.mock_subject_list.get(position - 1);
        TextView time = (TextView) root.getChildAt(0);
        TextView action = (TextView) root.getChildAt(1);
        TextView course = (TextView) root.getChildAt(2);
        // The start and end times are read as epoch milliseconds.
        time.setText("考试时间：" + format.format(new Date(exam.mock_start_time)) + " - "
                + format.format(new Date(exam.mock_end_time)));
        long now = System.currentTimeMillis();
        // Holders are recycled, so the listener and color from an earlier bind are cleared first.
        action.setOnClickListener(null);
        action.setTextColor(0xFF4291F1);
        // The checks run in order. An ended exam shows "考试已结束" even if the user never signed up.
        // Otherwise, without apply_status 1 the user can sign up. A signed-up user can enter once
        // the start time has passed, and otherwise waits. For example, apply_status 1 with now
        // between start and end shows "进入考试".
        if (now > exam.mock_end_time) {
            action.setText("考试已结束");
            action.setTextColor(Color.GRAY);
        } else if (exam.apply_status != 1) {
            action.setText("立即报名");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onApplyMockExam(exam.mock_exam_id, exam);
                    }
                }
            });
        } else if (now >= exam.mock_start_time) {
            action.setText("进入考试");
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onEnterExamPaper(exam);
                    }
                }
            });
        } else {
            action.setText("已报名，等待开考");
            action.setTextColor(Color.GRAY);
        }
        // The course line is hidden when course_id is 0 or less. Its listener is still set, but a
        // hidden view gets no taps.
        course.setVisibility(exam.course_id > 0 ? View.VISIBLE : View.GONE);
        course.setText("相关课程");
        course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    // Passes the adapter position, in which the header counts, so the first exam
                    // is reported as 1.
                    eventListener.onEnterCourseDetail(exam, position);
                }
            }
        });
    }
}
