/*
 * Shows an eight-point line chart of the last eight weeks, as accuracy percentages in mode 0 or as
 * answer counts in mode 1. The owner calls setMode and setDetail, and onCreateView sets the
 * description text for the mode and configures the chart. updateChart then turns the stored
 * AnswerTrendDetail into points whenever data arrives, the page loads or the page becomes visible.
 * The first update builds and styles a new data set; later updates push new values into the one
 * already on the chart.
 */
package com.lorlanex.android.tiku.ui.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IntFormatter;
import com.github.mikephil.charting.formatter.PercentIntFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.model.AnswerTrendDetail;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends ViewPagerBaseFragment {

    private View rootView;

    private LineChart chart;

    /**
     * 0 for accuracy, 1 for answer count; any other value leaves the description text as laid out
     * and every point at 0.
     */
    private int mode;
    private AnswerTrendDetail detail;

    private void initChart() {

        chart = (LineChart) rootView.findViewById(R.id.chart1);
        chart.setDrawGridBackground(false);
        chart.getDescription().a(false);
        chart.setTouchEnabled(false);

        // dragging on, scaling and pinch zoom off
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.a(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.c(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(false);

        xAxis.a(Color.parseColor("#999999"));
        xAxis.a(11f);

        final String[] xVals = {"1", "2", "3", "4", "5", "6", "7", "上周"};
        xAxis.a(xVals);

        xAxis.setLabelCount(8, true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.a(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.c(false);
        leftAxis.b(false);
        leftAxis.d(false);
    }

    private void initDescription() {
        TextView textView = (TextView) rootView.findViewById(R.id.text_description);
        // mode is read only when the view is created, so setMode must be called before
        // onCreateView for the description to match.
        if (mode == 0) {
            textView.setText("最近8周数据");
        } else if (mode == 1) {
            textView.setText("最近8周数据（道）");
        }
        initChart();
    }

    public static TrendFragment newInstance() {
        TrendFragment fragment = new TrendFragment();
        return fragment;
    }

    public void setDetail(AnswerTrendDetail detail) {
        this.detail = detail;
        // Before the view exists chart is null, so the detail is only stored here and drawn later
        // by onLoadData or onVisibilityChanged.
        if (chart != null) updateChart(detail);
    }

    public void setMode(int value) {
        this.mode = value;
    }

    @Override
    protected void onVisibilityChanged(boolean success) {
        if (success) {
            updateChart(detail);
        } else {
            dismissLoading();
        }
    }

    @Override
    protected void onLoadData() {
        updateChart(detail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_trend_chart, container, false);
        ButterKnife.bind(this, rootView);
        initDescription();
        return rootView;
    }

    /**
     * For each x from 1 to 8 it scans the whole week list for the week whose week_num minus
     * (current_cal_week_num - 8) equals x. With current_cal_week_num 20 the offset is 12, so week
     * 13 lands on x = 1 and week 20 on x = 8. Weeks outside 13 to 20 are dropped, a week with no
     * entry stays at 0, and if a week appears twice the later entry wins. A null detail or list
     * gives eight zero points.
     */
    private void updateChart(AnswerTrendDetail detail) {
        List<Entry> values = new ArrayList<>();
        for(int i = 1; i <= 8; i++) {
            float y = 0;
            if(null != detail && null != detail.weekAnswerList) {
                for(AnswerTrendDetail.WeekAnswerInfo info : detail.weekAnswerList) {
                    int current_week = detail.current_cal_week_num - 8;
                    if(i == (info.week_num - current_week)) {
                        if(this.mode == 0) {
                            // accuracy is scaled by 100, so 0.85 plots as 85.
                            y = info.accuracy * 100;
                        } else if(this.mode == 1) {
                            y = info.answer_num;
                        }
                    }
                }
            }
            values.add(new Entry(i, y));
        }
        // This branch reuses the LineDataSet already on the chart, so the value formatter and
        // styling chosen on the first build stay even if mode has since changed.
        if(chart.getData() != null && chart.getData().b() > 0) {
            LineDataSet dataSet = (LineDataSet)chart.getData().a(0);
            dataSet.a(values);

            ((LineData)chart.getData()).i();

            chart.i();
            YAxis leftAxis = chart.getAxisLeft();
            if(mode == 0){
                leftAxis.b(100f);
                leftAxis.c(-5f);
            } else if (mode == 1) {
                // In mode 1 the value passed to the axis follows the data: a highest count of 42
                // gives 52, while mode 0 passes a fixed 100.
                leftAxis.b(chart.getYMax()+10);
                leftAxis.c(-5f);
            }
            leftAxis.a(false);

            chart.postInvalidate();
        } else {
            LineDataSet dataSet = new LineDataSet(values, null);
            dataSet.setDrawIcons(false);

            dataSet.f();
            dataSet.e();
            dataSet.a(getResources().getColor(R.color.theme_primary_color));
            dataSet.b(getResources().getColor(R.color.theme_primary_color));
            dataSet.b(2f);
            dataSet.a(true);

            dataSet.d(4.f);
            dataSet.c(2f);
            dataSet.setValueTextSize(11);
            dataSet.setValueTextColor(getResources().getColor(R.color.theme_primary_color));

            if(mode == 0) {
                dataSet.setValueFormatter(new PercentIntFormatter());
            } else if(mode == 1) {
                dataSet.setValueFormatter(new IntFormatter());
            }

            dataSet.a(new float[]{0f, -10f});

            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            dataSet.a(15.f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData data = new LineData(dataSets);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            if(mode == 0){
                leftAxis.b(100f);
                leftAxis.c(-5f);
            } else if (mode == 1) {
                leftAxis.b(chart.getYMax()+10);
                leftAxis.c(-5f);
            }
            chart.a(800);
        }
    }

}
