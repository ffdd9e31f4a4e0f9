/*
 * Shows a course's lessons as a numbered list inside a fragment. When there are no lessons it
 * shows an empty-state LoadingLayout instead. The host passes the lessons in with setLessons and a
 * click callback with setEventListener. onCreateView reads the lessons only once, so they must be
 * set before the view is built. Tapping a lesson whose status is 0 only shows a toast with its
 * publish date. Any other lesson becomes the highlighted row through selectLesson, and the
 * adapter's list and the position go to the listener.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.lorlanex.android.tiku.common.base.AbstractBaseAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.model.DBLesson;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.widgets.RoundedBackgroundSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseFolderFragment extends AppBaseFragment {

    private LoadingLayout loadingLayout;
    private ListView listView;
    private CourseFolderAdapter adapter;

    private List<DBLesson> lessons;
    private EventListener eventListener;

    public static CourseFolderFragment newInstance(int courseId) {

        CourseFolderFragment fragment = new CourseFolderFragment();
        fragment.setCourseId(courseId);
        return fragment;
    }

    public void setCourseId(int courseId) {
    }

    /**
     * State 3 is the empty-data branch of LoadingLayout.setState, so only the icon and message set
     * on the line above are shown.
     */
    private void showEmptyView() {
        loadingLayout.setEmptyIconAndText(R.mipmap.icon_empty_course, R.string.no_offline_course);
        loadingLayout.setState(3);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_course_folder, container, false);
        listView = (ListView) view.findViewById(R.id.inform_listview);
        adapter = new CourseFolderAdapter(getActivity());
        listView.setOnItemClickListener(itemClickListener);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        // A null list and an empty list are treated alike. In both cases the adapter is never
        // attached to the ListView, so the list stays blank and no row clicks can occur.
        if (lessons == null || lessons.size() == 0) {
            showEmptyView();
        } else {
            adapter.setData(lessons);
            listView.setAdapter(adapter);
        }
        return view;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            DBLesson lesson = (DBLesson) adapter.getItem(position);
            // A status-0 lesson stops here, with no selection change and no listener call. The
            // tracking call is repeated on this path because of the early return.
            if (lesson.getSafeStatus() == 0) {
                // 课程尚在准备中
                long date = lesson.getSafePublish_date();
                // A publish date of 0 or less picks the message without a date parameter, so no
                // epoch date is printed.
                if (date > 0) {
                    ToastUtils.showLong(getContext(), getResources().getString(R.string.lesson_prepare_notice_params, formatDate(date)));
                } else {
                    ToastUtils.showLong(getContext(), getResources().getString(R.string.lesson_prepare_notice_no_params));
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }

            // The highlight is applied before the listener runs, so the listener sees the row
            // already selected.
            selectLesson(position);
            if (CourseFolderFragment.this.eventListener != null) {
                CourseFolderFragment.this.eventListener.onItemClick(adapter.getDatas(), position);
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    /**
     * Storing the position alone does not redraw anything. notifyDataSetChanged makes getView
     * recolour every visible row, which also clears the old highlight.
     */
    public void selectLesson(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes epoch milliseconds and renders them as year-month-day in the device's default time
     * zone. A new SimpleDateFormat is built on each call, since that class keeps mutable state.
     */
    public static String formatDate(long date) {
        Date dateTime = new Date(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(dateTime);
    }

    public class CourseFolderAdapter extends AbstractBaseAdapter<DBLesson> {


        /**
         * Pads the one-based row number to at least two digits: position 0 shows "01", 8 shows
         * "09" and 99 shows "100".
         */
        private DecimalFormat indexFormat = new DecimalFormat("00");
        /**
         * -1 matches no row, so nothing is highlighted until selectLesson runs.
         */
        private int selectedPosition = -1;

        private int learningColor = Color.parseColor("#f28919");
        private int finishedColor = Color.parseColor("#0b86e5");

        public CourseFolderAdapter(Context context) {
            super(context);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DBLesson lesson = (DBLesson) getItem(position);

            ViewHolder vh;
            // Rows are recycled. A view is inflated and its holder stored in the tag only when
            // convertView is null; otherwise the cached holder is reused. Every field below must
            // therefore be reset on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lesson, null);
                vh = new ViewHolder();
                vh.indexView = (TextView) convertView.findViewById(R.id.lesson_index);
                vh.nameView = (TextView) convertView.findViewById(R.id.lesson_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.indexView.setText(indexFormat.format(position + 1));
            // The plain title is set first, so statuses other than 0 and 1, which applyStatusLabel
            // ignores, still show the title. This also stops a recycled row from keeping the
            // previous lesson's label.
            vh.nameView.setText(lesson.getTitle());

            // A null title skips the label, because applyStatusLabel measures the title's length.
            if (lesson.getTitle() != null ) {
                applyStatusLabel(vh.nameView, lesson.getSafeStudyProgress(), lesson.getTitle());
            }

            // Both branches set colours, so a recycled view that was once selected loses its
            // highlight.
            if (selectedPosition == position) {
                vh.indexView.setTextColor(getActivity().getResources().getColor(R.color.primary_color));
                vh.nameView.setTextColor(getActivity().getResources().getColor(R.color.primary_color));
            } else {
                vh.indexView.setTextColor(getActivity().getResources().getColor(R.color.bottom_bar_divider_bg_color));
                vh.nameView.setTextColor(getActivity().getResources().getColor(R.color.common_text_color_222222));
            }
            return convertView;
        }


        /**
         * 在标题后追加带圆角背景的学习状态标签。
         */
        private void applyStatusLabel(TextView textView, int status, String title) {
            // The span starts after the title and the two separator spaces and runs to the end,
            // covering only the label. For a three-character title the builder holds 8 characters
            // and the span is 5 to 8. Any status besides 0 and 1 leaves the text unchanged.
            if (status == 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(title);
                ssb.append("  学习中");
                ssb.setSpan(new RoundedBackgroundSpan(mContext, learningColor, learningColor, DisplayUtils.dip2px(mContext, 10)),
                        title.length() + 2, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ssb);
            } else if (status == 1) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(title);
                ssb.append("  已完成");
                ssb.setSpan(new RoundedBackgroundSpan(mContext, finishedColor, finishedColor, DisplayUtils.dip2px(mContext, 10)),
                        title.length() + 2, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ssb);
            }
        }
        private class ViewHolder {
            TextView indexView;
            TextView nameView;
        }
    }

    /**
     * Read only in onCreateView, so setting it after the view exists does not refresh the list.
     */
    public void setLessons(List<DBLesson> lessons) {
        this.lessons = lessons;
    }

    /**
     * Receives the adapter's whole lesson list plus the clicked index, not just the clicked
     * lesson.
     */
    public interface EventListener {
        void onItemClick(List<DBLesson> lessons, int position);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
