/*
 * Binds the child views of a study-data report layout whose root is a ConstraintLayout. The static
 * bind method looks up each required child by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. When every view is found it wraps the
 * root and the views in a new binding. Only some of the views it checks become public fields: the
 * help icon, the forecast-score label and the four value texts.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class ReportLayoutStudyDataBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    private final ConstraintLayout rootView;

    public final ImageView ivHelp;

    public final TextView labelForecastScore;

    public final TextView tvDefeatCount;

    public final TextView tvForecastScore;

    public final TextView tvRank;

    public final TextView tvRightRate;

    /**
     * Only reachable through bind, which has already checked every argument for null. The three
     * other labels, the title and view2 are required to exist but are not stored.
     */
    private ReportLayoutStudyDataBinding(ConstraintLayout rootView, ImageView ivHelp, TextView labelDefeatCount,
            TextView labelForecastScore, TextView labelRank, TextView labelRightRate,
            TextView studyDataTitle, TextView tvDefeatCount, TextView tvForecastScore,
            TextView tvRank, TextView tvRightRate, View view2) {
        this.rootView = rootView;
        this.ivHelp = ivHelp;
        this.labelForecastScore = labelForecastScore;
        this.tvDefeatCount = tvDefeatCount;
        this.tvForecastScore = tvForecastScore;
        this.tvRank = tvRank;
        this.tvRightRate = tvRightRate;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Takes the inflated layout root. It must be a ConstraintLayout, or the cast when building the
     * binding throws ClassCastException.
     */
    public static ReportLayoutStudyDataBinding bind(View rootView) {
        int id;
        String idName;
        // Each step sets id and idName before the lookup, so on a break the pair still names the
        // view that was missing.
        missingId: {
            // Lookups search the whole subtree under rootView, so a view nested deeper still
            // counts as present.
            id = R.id.iv_help;
            idName = "ivHelp";
            ImageView ivHelp = rootView.findViewById(id);
            if (ivHelp == null) {
                break missingId;
            }
            id = R.id.label_defeat_count;
            idName = "labelDefeatCount";
            TextView labelDefeatCount = rootView.findViewById(id);
            if (labelDefeatCount == null) {
                break missingId;
            }

            id = R.id.label_forecast_score;
            idName = "labelForecastScore";
            TextView labelForecastScore = rootView.findViewById(id);
            if (labelForecastScore == null) {
                break missingId;
            }

            id = R.id.label_rank;
            idName = "labelRank";
            TextView labelRank = rootView.findViewById(id);
            if (labelRank == null) {
                break missingId;
            }

            id = R.id.label_right_rate;
            idName = "labelRightRate";
            TextView labelRightRate = rootView.findViewById(id);
            if (labelRightRate == null) {
                break missingId;
            }

            id = R.id.study_data_title;
            idName = "studyDataTitle";
            TextView studyDataTitle = rootView.findViewById(id);
            if (studyDataTitle == null) {
                break missingId;
            }

            id = R.id.tv_defeat_count;
            idName = "tvDefeatCount";
            TextView tvDefeatCount = rootView.findViewById(id);
            if (tvDefeatCount == null) {
                break missingId;
            }

            id = R.id.tv_forecast_score;
            idName = "tvForecastScore";
            TextView tvForecastScore = rootView.findViewById(id);
            if (tvForecastScore == null) {
                break missingId;
            }

            id = R.id.tv_rank;
            idName = "tvRank";
            TextView tvRank = rootView.findViewById(id);
            if (tvRank == null) {
                break missingId;
            }

            id = R.id.tv_right_rate;
            idName = "tvRightRate";
            TextView tvRightRate = rootView.findViewById(id);
            if (tvRightRate == null) {
                break missingId;
            }

            // Looked up only to require that it exists; the constructor receives it but does not
            // keep it.
            id = R.id.view2;
            idName = "view2";
            View view2 = rootView.findViewById(id);
            if (view2 == null) {
                break missingId;
            }

            return new ReportLayoutStudyDataBinding((ConstraintLayout) rootView, ivHelp, labelDefeatCount,
                    labelForecastScore, labelRank, labelRightRate, studyDataTitle, tvDefeatCount,
                    tvForecastScore, tvRank, tvRightRate, view2);
        }
        // Reached only through a break out of missingId. For example, if no view has id
        // label_rank, the lookups stop there and the message reads "Missing required view with ID:
        // labelRank".
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
