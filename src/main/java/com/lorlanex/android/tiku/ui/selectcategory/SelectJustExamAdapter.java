/*
 * Lists categories as tappable names. Tapping one starts a background service with that category's
 * id, then opens EditSubjectActivity for the category and finishes the current screen. The flag
 * given at construction is inverted and passed on as the jump-to-home choice, so true makes the
 * edit screen just finish after saving instead of opening the home screen.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.android.tiku.chengrengaokao.R.id;
import com.lorlanex.android.tiku.common.base.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.service.TIntentService;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelectJustExamAdapter extends AbstractBaseRecycleViewAdapter<Categories> {
    private boolean jumpHomeDisabled;

    public SelectJustExamAdapter(Context context, boolean jumpHomeDisabled) {
        super(context);
        this.jumpHomeDisabled = jumpHomeDisabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectJustExamViewHolder justExamViewHolder = (SelectJustExamViewHolder) holder;
        // The item is captured as final so the listener, which is replaced on every bind, opens
        // the category at the position bound last.
        final Categories item = dataList.get(position);
        justExamViewHolder.nameView.setText(item.getName());
        justExamViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TIntentService.startWithCategoryId(v.getContext(), String.valueOf(item.getId()));
                // The adapter's context is cast to Activity, so the adapter must be built with an
                // Activity; passing true finishes that Activity once the edit screen is launched.
                EditSubjectActivity.start((Activity) context, item.getId(), item.getName(), true, !jumpHomeDisabled);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_select_just_exam_list, parent, false);

        return new SelectJustExamViewHolder(view);
    }

    private class SelectJustExamViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public SelectJustExamViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_select_just_exam);
        }
    }
}
