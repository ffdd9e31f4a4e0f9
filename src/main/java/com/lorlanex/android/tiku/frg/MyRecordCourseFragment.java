/*
 * Shows the user's recorded courses as an expandable list grouped by category, with loading, error
 * and empty states. The nested presenter loads in two steps: it fetches the user's courses, then
 * fetches categories, keeps the third-level ones and pairs each with the courses that belong to
 * it. Results reach the fragment only through the OnRefreshViewEvent callbacks, which toggle the
 * loading indicator, the error page and the empty view, or build a fresh adapter. Loading starts
 * once the view exists and starts again when the error page is tapped, and the presenter clears
 * its lists before each run.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.DownloadEduappActivity;
import com.lorlanex.android.tiku.adapter.RecordCourseAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.HQCourse;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.offlinecourse.CourseDetailActivity;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyRecordCourseFragment extends AppBaseFragment {
    /**
     * Replaced on every successful load; the child click listener reads courses back from it by
     * group and child position.
     */
    RecordCourseAdapter adapter;
    CryErrorPage errorPage;
    View emptyView;
    ExpandableListView expandListView;
    TextView goToHome;
    /**
     * Created in onCreateView, so loadCourses must not run before the view has been created.
     */
    RecordCoursePresenter presenter;
    TextView textEmptyTips;
    TextView textTips;

    @Override // com.lorlanex.android.tiku.common.base.AppBaseFragment
    protected void onLoadData() {
    }

    @Override // com.lorlanex.android.tiku.common.base.AppBaseFragment
    public int getLoadViewId() {
        return R.id.view_loading;
    }

    @Override // com.lorlanex.android.tiku.common.base.AppBaseFragment
    public void reload() {
    }

    @Override // com.lorlanex.android.tiku.common.base.AppBaseFragment
    protected String getPageName() {
        return "录播列表页";
    }

    /**
     * Passes the fragment itself as the request environment, which the presenter hands to both
     * loader calls.
     */
    private void loadCourses() {
        this.presenter.loadCourses(this);
    }

    public static MyRecordCourseFragment newInstance() {
        return new MyRecordCourseFragment();
    }

    /**
     * Reached on any load failure. Loading is dismissed first, and the isShown check keeps a
     * repeated failure from showing the error page again while it is already visible.
     */
    public void showError() {
        dismissLoading();
        CryErrorPage cryErrorPage = this.errorPage;
        if (!cryErrorPage.isShown()) {
            cryErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }
    }

    @Override // com.lorlanex.android.tiku.common.base.AppBaseFragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.frg_my_record_course, viewGroup, false);
        this.expandListView = (ExpandableListView) inflate.findViewById(R.id.expandListview);
        this.errorPage = (CryErrorPage) inflate.findViewById(R.id.error_page);
        this.textTips = (TextView) inflate.findViewById(R.id.text_tips);
        this.emptyView = inflate.findViewById(R.id.empty_view);
        this.goToHome = (TextView) inflate.findViewById(R.id.go_to_home);
        this.textEmptyTips = (TextView) inflate.findViewById(R.id.text_empty_tips);
        // Tapping the error page hides it and restarts the whole chain, courses first and then
        // categories.
        this.errorPage.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                MyRecordCourseFragment.this.errorPage.show(false);
                MyRecordCourseFragment.this.loadCourses();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // refreshViewEvent is set by a field initializer, which runs when the fragment is
        // constructed, so it is already non-null when it is handed to the presenter here.
        RecordCoursePresenter recordCoursePresenter = new RecordCoursePresenter(getContext());
        this.presenter = recordCoursePresenter;
        recordCoursePresenter.setRefreshViewEvent(this.refreshViewEvent);
        this.textTips.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                DownloadEduappActivity.startDownloadEduapp(MyRecordCourseFragment.this.getActivity(), "录播课详情");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.goToHome.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                ActUtils.startHomeAct(MyRecordCourseFragment.this.getActivity(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.textEmptyTips.setText("暂无课程，前去选课吧");
        return inflate;
    }

    @Override // com.lorlanex.android.tiku.common.base.AppBaseFragment, androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Loading starts only after onCreateView has assigned the views and the presenter that the
        // callbacks rely on.
        loadCourses();
    }

    /**
     * The adapter passes group index i and child index i2; the course at that pair supplies the
     * id, name and start and end times that open the detail screen.
     */
    private RecordCourseAdapter.OnChildBtnClickListener childClickListener = new RecordCourseAdapter.OnChildBtnClickListener() {
        @Override // com.lorlanex.android.tiku.adapter.RecordCourseAdapter.OnChildBtnClickListener
        public void onChildClick(View view, int i, int i2) {
            HQCourse child = MyRecordCourseFragment.this.adapter.getChild(i, i2);
            CourseDetailActivity.launch(MyRecordCourseFragment.this.getActivity(), child.course_id, child.name, "", child.start_time, child.end_time);
        }
    };
    private RecordCoursePresenter.OnRefreshViewEvent refreshViewEvent = new RecordCoursePresenter.OnRefreshViewEvent() {
        @Override // com.lorlanex.android.tiku.frg.MyRecordCourseFragment.RecordCoursePresenter.OnRefreshViewEvent
        public void onError() {
            MyRecordCourseFragment.this.showError();
        }

        @Override // com.lorlanex.android.tiku.frg.MyRecordCourseFragment.RecordCoursePresenter.OnRefreshViewEvent
        public void onNoData() {
            MyRecordCourseFragment.this.dismissLoading();
            MyRecordCourseFragment.this.errorPage.show(false);
            MyRecordCourseFragment.this.emptyView.setVisibility(0);
        }

        @Override // com.lorlanex.android.tiku.frg.MyRecordCourseFragment.RecordCoursePresenter.OnRefreshViewEvent
        public void dismissLoadingDialog() {
            MyRecordCourseFragment.this.dismissLoading();
        }

        @Override // com.lorlanex.android.tiku.frg.MyRecordCourseFragment.RecordCoursePresenter.OnRefreshViewEvent
        public void showLoadingDialog() {
            MyRecordCourseFragment.this.showLoading();
        }

        @Override // com.lorlanex.android.tiku.frg.MyRecordCourseFragment.RecordCoursePresenter.OnRefreshViewEvent
        public void onRefreshListData(List<Categories> list, List<List<HQCourse>> list2) {
            if (MyRecordCourseFragment.this.isAdded()) {
                MyRecordCourseFragment.this.adapter = new RecordCourseAdapter();
                MyRecordCourseFragment.this.adapter.setChildClickListener(MyRecordCourseFragment.this.childClickListener);
                MyRecordCourseFragment.this.adapter.updateData(list, list2);
                MyRecordCourseFragment.this.expandListView.setAdapter(MyRecordCourseFragment.this.adapter);
                // Passing null removes the group arrow, and the loop then expands every group, so
                // all courses show without any taps.
                MyRecordCourseFragment.this.expandListView.setGroupIndicator(null);
                for (int i = 0; i < MyRecordCourseFragment.this.adapter.getGroupCount(); i++) {
                    MyRecordCourseFragment.this.expandListView.expandGroup(i);
                }
            }
        }
    };

    public static class RecordCoursePresenter {
        /**
         * categories and coursesByCategory are parallel lists: index n of one is the category
         * whose courses sit at index n of the other.
         */
        private List<Categories> categories;
        /**
         * Flat list of the user's courses from the first load step, which is later split up by
         * category.
         */
        private List<HQCourse> courses;
        private List<List<HQCourse>> coursesByCategory;
        private Context context;
        private OnRefreshViewEvent listener;

        public interface OnRefreshViewEvent {
            void dismissLoadingDialog();

            void onError();

            void onNoData();

            void onRefreshListData(List<Categories> list, List<List<HQCourse>> list2);

            void showLoadingDialog();
        }

        public RecordCoursePresenter(Context context) {
            ArrayList arrayList = new ArrayList();
            this.categories = arrayList;
            this.coursesByCategory = new ArrayList();
            this.courses = new ArrayList();
            this.context = context;
        }

        public void setRefreshViewEvent(OnRefreshViewEvent onRefreshViewEvent) {
            this.listener = onRefreshViewEvent;
        }

        /**
         * Shows the loading indicator and empties all three lists so that a reload does not add to
         * the previous results. The rest of the work happens in the loader callbacks.
         */
        public void loadCourses(final IEnvironment iEnvironment) {
            OnRefreshViewEvent onRefreshViewEvent = this.listener;
            if (onRefreshViewEvent != null) {
                onRefreshViewEvent.showLoadingDialog();
            }
            this.categories.clear();
            this.coursesByCategory.clear();
            this.courses.clear();
            CommonDataLoader.getInstance().loadUserCourses(this.context, iEnvironment, new IBaseLoadHandler() {
                @Override // com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler
                public void onDataBack(Object obj) {
                    // A null result counts as no data. A non-empty list is stored and triggers the
                    // category load, which carries the chain on.
                    if (obj != null) {
                        List list = (List) obj;
                        if (list != null && list.size() > 0) {
                            RecordCoursePresenter.this.courses.addAll(list);
                            RecordCoursePresenter.this.loadCategories(iEnvironment);
                        }
                    } else if (RecordCoursePresenter.this.listener != null) {
                        RecordCoursePresenter.this.listener.onNoData();
                    }
                }

                @Override // com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler
                public void onDataFail(DataFailType dataFailType) {
                    LogUtils.e(this, dataFailType.toString());
                    // DATA_EMPTY is reported as the empty state. Every other failure type shows
                    // the error page, whose handler also dismisses the loading indicator.
                    if (dataFailType == DataFailType.DATA_EMPTY) {
                        if (RecordCoursePresenter.this.listener == null) {
                            return;
                        }
                        RecordCoursePresenter.this.listener.onNoData();
                        return;
                    }
                    if (RecordCoursePresenter.this.listener == null) {
                        return;
                    }
                    RecordCoursePresenter.this.listener.onError();
                }
            }, UserHelper.getUserPassport(this.context));
        }

        /**
         * Walks the categories in their given order and, for each one, collects the stored courses
         * whose category_id equals that category's id. A category is kept only if it gets at least
         * one course, so both lists stay the same length. Example: categories with ids 5 and 7 and
         * courses with category_id 5, 9 and 5 give categories [5] and courses [[first, third]];
         * the course with 9 is dropped and category 7 is skipped.
         */
        private void groupCoursesByCategory(List<Categories> list) {
            List<HQCourse> list2 = this.courses;
            if (list != null && list.size() > 0) {
                this.coursesByCategory.clear();
                for (Categories categories : list) {
                    List<HQCourse> arrayList = new ArrayList<>();
                    for (int i = 0; i < list2.size(); i++) {
                        HQCourse hQCourse = list2.get(i);
                        if (categories.getId().longValue() == hQCourse.category_id) {
                            arrayList.add(hQCourse);
                        }
                    }
                    if (arrayList.size() > 0) {
                        this.categories.add(categories);
                        this.coursesByCategory.add(arrayList);
                    }
                }
                // No category matched any course, so the screen shows the empty state rather than
                // an empty list.
                if (this.coursesByCategory.size() == 0) {
                    OnRefreshViewEvent onRefreshViewEvent = this.listener;
                    if (onRefreshViewEvent == null) {
                        return;
                    }
                    onRefreshViewEvent.dismissLoadingDialog();
                    this.listener.onNoData();
                    return;
                }
                OnRefreshViewEvent onRefreshViewEvent2 = this.listener;
                if (onRefreshViewEvent2 == null) {
                    return;
                }
                onRefreshViewEvent2.dismissLoadingDialog();
                this.listener.onRefreshListData(this.categories, this.coursesByCategory);
                return;
            }
            // Null or empty category input also ends in the empty state.
            OnRefreshViewEvent onRefreshViewEvent3 = this.listener;
            if (onRefreshViewEvent3 == null) {
                return;
            }
            onRefreshViewEvent3.dismissLoadingDialog();
            this.listener.onNoData();
        }

        private void loadCategories(IEnvironment iEnvironment) {
            CourseDataLoader.getInstance().loadCategories(this.context, iEnvironment, new IBaseLoadHandler() {
                @Override // com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler
                public void onDataBack(Object obj) {
                    List list = (List) obj;
                    // An empty category list ends in the empty state below; otherwise the
                    // third-level categories go on to grouping.
                    if (list.size() > 0) {
                        List arrayList = new ArrayList();
                        // only third-level categories hold courses
                        for (Categories categories : (List<Categories>) list) {
                            if (categories.getLevel().intValue() == 3) {
                                arrayList.add(categories);
                            }
                        }
                        if (arrayList.size() > 0) {
                            RecordCoursePresenter.this.groupCoursesByCategory(arrayList);
                            return;
                        }
                        return;
                    }
                    if (RecordCoursePresenter.this.listener == null) {
                        return;
                    }
                    RecordCoursePresenter.this.listener.dismissLoadingDialog();
                    RecordCoursePresenter.this.listener.onNoData();
                }

                @Override // com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler
                public void onDataFail(DataFailType dataFailType) {
                    // A category failure shows the error page, just as a course failure does.
                    if (RecordCoursePresenter.this.listener == null) {
                        return;
                    }
                    RecordCoursePresenter.this.listener.onError();
                }
            }, "");
        }
    }
}
