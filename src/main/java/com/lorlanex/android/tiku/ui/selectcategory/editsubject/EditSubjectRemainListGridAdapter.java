/*
 * Grid adapter for the remaining question boxes. Each cell shows "+ " before a short name built
 * from the box's category and name. A tap reports the cell's bind-time position to a listener, and
 * the outer adapter uses that position to move the box. Rows come from dataList in
 * AbstractBaseRecycleViewAdapter, and each tap is also passed to SensorsData click tracking.
 */
package com.lorlanex.android.tiku.ui.selectcategory.editsubject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditSubjectRemainListGridAdapter extends AbstractBaseRecycleViewAdapter<QuestionBox> {

    /**
     * Stays null until setItemClickListener is called; taps only get tracked until then.
     */
    private OnRemainItemViewClickListener itemClickListener;

    public EditSubjectRemainListGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EditSubjectRemainDetailViewHolder viewHolder = (EditSubjectRemainDetailViewHolder) holder;
        // The category is looked up in the CategoriesStorage singleton by the box's category id,
        // and Categories.getShortName combines it with the box name.
        Categories category = CategoriesStorage.getInstance().getCategory(dataList.get(position).getCategory_id());

        String chapterName = Categories.getShortName(category, dataList.get(position).getName());

        viewHolder.titleView.setText("+ " + chapterName);

        // The listener captures the position at bind time; this holds because the outer adapter
        // rebinds everything after each move.
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onRemainItemViewClick(position);
                }
                // Tracking runs after the listener, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single view type, so every cell uses the same layout.
        return new EditSubjectRemainDetailViewHolder(inflateView(parent, R.layout.item_detail_remain_subject_layout));
    }

    public void setItemClickListener(OnRemainItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class EditSubjectRemainDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public EditSubjectRemainDetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_edit_remain_choose_view);
        }
    }

    /**
     * The position is an index into the list passed through setData.
     */
    public interface OnRemainItemViewClickListener{
        void onRemainItemViewClick(int position);
    }

    private View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
