/*
 * Builds the fragment_report_v1 view tree, a ScrollView that holds four included sections. bind
 * finds the root of each section by its include ID and passes that view to the section's own
 * binding class. It then keeps the four sub-bindings as fields. Callers reach each section's views
 * through these nested bindings rather than by searching the scroll view.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class FragmentReportV1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each of the four fields is a whole sub-binding, not a single view. Its own fields give access
   * to the views inside the included section.
   */
  @NonNull
  public final ReportLayoutBehaviourDataBinding reportLayoutBehaviourData;

  @NonNull
  public final ReportLayoutChartBinding reportLayoutChart;

  @NonNull
  public final ReportLayoutKnowledgeBinding reportLayoutKnowledge;

  @NonNull
  public final ReportLayoutStudyDataBinding reportLayoutStudyData;

  private FragmentReportV1Binding(@NonNull ScrollView rootView,
      @NonNull ReportLayoutBehaviourDataBinding reportLayoutBehaviourData,
      @NonNull ReportLayoutChartBinding reportLayoutChart,
      @NonNull ReportLayoutKnowledgeBinding reportLayoutKnowledge,
      @NonNull ReportLayoutStudyDataBinding reportLayoutStudyData) {
    this.rootView = rootView;
    this.reportLayoutBehaviourData = reportLayoutBehaviourData;
    this.reportLayoutChart = reportLayoutChart;
    this.reportLayoutKnowledge = reportLayoutKnowledge;
    this.reportLayoutStudyData = reportLayoutStudyData;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportV1Binding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "reportLayoutBehaviourData";
      // The include ID is looked up as a plain View, because the section's type is decided by the
      // section's own binding. Only presence is checked here.
      View reportLayoutBehaviourData = rootView.findViewById(R.id.report_layout_behaviour_data);
      if (reportLayoutBehaviourData == null) {
        break missingView;
      }
      // The section root is handed to the section binding's own bind. If that call throws, the
      // exception leaves this method directly instead of going through the labeled break.
      ReportLayoutBehaviourDataBinding behaviourDataLayout = ReportLayoutBehaviourDataBinding.bind(reportLayoutBehaviourData);

      missingId = "reportLayoutChart";
      View reportLayoutChart = rootView.findViewById(R.id.report_layout_chart);
      if (reportLayoutChart == null) {
        break missingView;
      }
      // The order matters for errors: the behaviour section is bound first. A problem there is
      // raised before the chart section is even looked up.
      ReportLayoutChartBinding chartLayout = ReportLayoutChartBinding.bind(reportLayoutChart);

      missingId = "reportLayoutKnowledge";
      View reportLayoutKnowledge = rootView.findViewById(R.id.report_layout_knowledge);
      if (reportLayoutKnowledge == null) {
        break missingView;
      }
      ReportLayoutKnowledgeBinding knowledgeLayout = ReportLayoutKnowledgeBinding.bind(reportLayoutKnowledge);

      missingId = "reportLayoutStudyData";
      View reportLayoutStudyData = rootView.findViewById(R.id.report_layout_study_data);
      if (reportLayoutStudyData == null) {
        break missingView;
      }
      ReportLayoutStudyDataBinding studyDataLayout = ReportLayoutStudyDataBinding.bind(reportLayoutStudyData);

      // The cast requires the layout's root element to be a ScrollView. A different root throws
      // ClassCastException after all four sections are bound.
      return new FragmentReportV1Binding((ScrollView) rootView, behaviourDataLayout, chartLayout,
          knowledgeLayout, studyDataLayout);
    }
    // Only the four include lookups lead here. The message names a section, for example
    // reportLayoutChart when report_layout_chart is absent, and never a view inside that section.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
