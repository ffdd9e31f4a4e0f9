/*
 * Lists featured courses for the user's chosen category. Course data comes from a bundled JSON
 * resource. The file video_good_id.properties maps the category stored in EduPrefStore to a
 * comma-separated list that picks which courses to show and gives each one its id. onCreate loads
 * that selection before setupCourseList builds the list from it, and a tap opens the video detail
 * page for the tapped course.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.chengrengaokao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.adapter.ExcellentCourseListAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.model.ExcellentCourse;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ExcellentCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;
    @BindView(R.id.tv_course_select)
    TextView tvCourseSelect;
    @BindView(R.id.lv_course_list)
    ListView lvCourseList;

    /**
     * allCourses is the parsed resource in file order; visibleCourses holds only the entries
     * picked by the properties value and backs the list adapter.
     */
    private List<ExcellentCourse> allCourses;
    private List<ExcellentCourse> visibleCourses;

    private void loadCourseIds() {
        // The stored second category is the key looked up in the properties file. A missing file
        // or an empty category leaves both lists null and the screen empty.
        String courseId = EduPrefStore.getInstance().getSecondCategory(this);
        Properties properties = PropertiesUtils.getInstance().getProperties(this, "video_good_id.properties");
        if (properties == null || StringUtils.isEmpty(courseId)) {
            return;
        }
        // 获取配置文件中精品课的数据
        String courseVisibleIds = properties.getProperty(courseId, "");
        if (StringUtils.isEmpty(courseVisibleIds)) {
            return;
        }
        String[]  visibleIds = courseVisibleIds.split(",");
        if (visibleIds.length < 1) {
            return;
        }
        allCourses = loadCourseData();
        visibleCourses = new ArrayList<>();
        if (allCourses == null || allCourses.size() == 0) {
            return;
        }
        // 按配置筛选出需要展示的精品课，值为 0 的不展示
        for (int i = 0; i < visibleIds.length; i++) {
            String courseIndex = visibleIds[i];
            if (!courseIndex.equals("0")) {
                ExcellentCourse excellentCourse = allCourses.get(i);
                excellentCourse.courseId = courseIndex;
                visibleCourses.add(excellentCourse);
            }
        }
    }

    private void initTitleBar() {
        tvMiddleTitle.setText("精品课程");
        mTvArrowTitle.setOnClickListener(this);
    }

    private void setupCourseList() {
        // Both lists may still be null or empty after loadCourseIds returns early, and then no
        // adapter is set.
        if (visibleCourses == null || visibleCourses.size() == 0) {
            return;
        }
        ExcellentCourseListAdapter adapter = new ExcellentCourseListAdapter(this, visibleCourses);
        lvCourseList.setAdapter(adapter);
        lvCourseList.setOnItemClickListener(this);
    }

    private List<ExcellentCourse> loadCourseData() {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic list type for Gson.
            Type type = new TypeToken<ArrayList<ExcellentCourse>>() {
            }.getType();
            return gson.fromJson(new InputStreamReader(ResourceHelper.openStream(this, ResourceHelper.RESOURCE_DIR + File.separator + ResourceHelper.EXCELLENT_COURSE_FILE), "UTF-8"), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_arrow_title) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_excellent_course);
        ButterKnife.bind(this);
        initTitleBar();
        loadCourseIds();
        setupCourseList();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes visibleCourses because the adapter was built from it. The last argument
        // is true only when the course is the first entry of allCourses.
        ExcellentCourse excellentCourse = visibleCourses.get(position);
        // 进入课程详情页
        ActUtils.toVideoDetailAct(this, false, excellentCourse.courseId, allCourses.indexOf(excellentCourse) == 0);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
