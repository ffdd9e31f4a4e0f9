/*
 * Shows one of the user's live courses: its name as the title, its class time, and its live
 * lessons loaded from the server into a list. The course arrives as a serializable extra, and
 * without it the screen closes. A tap on a lesson reads the lesson and its status from the row's
 * view tags. Status 3 shows a toast that the live has ended, status 2 opens the live room, and any
 * other status does nothing.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.liveplatform.LiveActivityProxy;
import com.lorlanex.android.liveplatform.LiveParams;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.adapter.MyOnlineCourseDetailAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.model.OnLiveClassDetail;
import com.lorlanex.android.tiku.model.OnlineCoureList;
import com.lorlanex.android.tiku.utils.DateUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;

import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;

/** A live class course of mine: its class time, entered while it is on and marked when it is over. */
public class MyOnlineCourseDetailActivity extends BaseActivity {

    private static final String EXTRA_COURSE = "onlineCourse";

    /**
     * The course travels as a Serializable extra under onlineCourse, which onCreate reads back
     * with getSerializableExtra.
     */
    public static void start(Context context, OnlineCoureList.CategoryBean.OnlineCourseBean course) {
        Intent intent = new Intent(context, MyOnlineCourseDetailActivity.class);
        intent.putExtra(EXTRA_COURSE, course);
        context.startActivity(intent);
    }

    private OnlineCoureList.CategoryBean.OnlineCourseBean course;
    private MyOnlineCourseDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_online_course_detail);
        course = (OnlineCoureList.CategoryBean.OnlineCourseBean) getIntent().getSerializableExtra(EXTRA_COURSE);
        // Without a course, the screen finishes and returns before touching any view, since the
        // title, time and lesson load all read course.
        if (course == null) {
            finish();
            return;
        }
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(course.cls_name);
        ((TextView) findViewById(R.id.tv_course_time)).setText(
                DateUtils.getClassDuration(course.start_time, course.end_time));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyOnlineCourseDetailAdapter(this);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view carries the lesson as its tag and the status under
                // R.id.class_status. A row without a lesson is ignored.
                OnLiveClassDetail.LiveClassBean item = (OnLiveClassDetail.LiveClassBean) v.getTag();
                Object status = v.getTag(R.id.class_status);
                if (item == null) {
                    return;
                }
                // Status is compared as an Integer. For 2 the live room opens with LiveParams
                // built from 0, 0, the lesson id, the lesson title and the course id. A missing
                // status falls through both branches.
                if (status != null && (Integer) status == 3) {
                    ToastUtils.showShort(MyOnlineCourseDetailActivity.this, "该直播已结束");
                } else if (status != null && (Integer) status == 2) {
                    LiveActivityProxy.startLiveActivity(MyOnlineCourseDetailActivity.this,
                            new LiveParams(0, 0, item.id, item.title, course.id));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadLessons();
    }

    /** The course's live lessons, from the server. */
    private void loadLessons() {
        // Loads the lessons of course.id; the handler fills the adapter on success.
        CommonDataLoader.getInstance().getOnlineCourseLessons(this, this, course.id, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // The result is cast to OnLiveClassDetail, and its list replaces the adapter's
                // data before the whole list is redrawn.
                adapter.setData(((OnLiveClassDetail) data).list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // A failure only shows the fail type's message, and the list keeps whatever it
                // showed before.
                ToastUtils.showShort(MyOnlineCourseDetailActivity.this, failType.getMessage());
            }
        });
    }
}
