/*
 * Shows the boxes already chosen, each labelled "+ " followed by a short name built from the box's
 * category and its name, with a close control on every item. A close tap is passed to a listener
 * set by the owner as the item's current adapter position. The owner decides what removal means,
 * since the adapter changes no data itself.
 */
package com.lorlanex.android.tiku.ui.selectcategory.editsubject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.android.tiku.chengrengaokao.R.id;
import com.lorlanex.android.tiku.common.base.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditSubjectAlreadyChooseGridAdapter extends AbstractBaseRecycleViewAdapter<QuestionBox> {

    /**
     * Public and optional; while it is null, close taps are only reported to analytics.
     */
    public OnCloseViewClickListener closeViewClickListener;

    public void setOnCloseViewClickListener(OnCloseViewClickListener listener) {
        this.closeViewClickListener = listener;
    }

    public EditSubjectAlreadyChooseGridAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EditSubjectItemDetailViewHolder viewHolder = (EditSubjectItemDetailViewHolder) holder;

        int category_id = dataList.get(position).getCategory_id();
        String name = dataList.get(position).getName();
        // The category is looked up in local storage by the box's category id on every bind, and
        // getShortName combines it with the box name.
        String shortName = Categories.getShortName(CategoriesStorage.getInstance().getCategory(category_id), name);
        viewHolder.chooseView.setText("+ " + shortName);

        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after items above are removed. NO_POSITION, returned while the item is
                // being removed or its position is pending, is skipped.
                int currentPosition = viewHolder.getAdapterPosition();
                if (closeViewClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    closeViewClickListener.onCloseViewClick(currentPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflateItemView(parent, R.layout.item_detail_already_select_subject_layout);
        return new EditSubjectItemDetailViewHolder(view);
    }


    private View inflateItemView(ViewGroup parent, int itemId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemId, parent, false);
        return view;
    }


    public class EditSubjectItemDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView chooseView;
        public View closeView;

        public EditSubjectItemDetailViewHolder(View itemView) {
            super(itemView);
            chooseView = (TextView) itemView.findViewById(R.id.item_edit_subject_already_choose_view);
            closeView = itemView.findViewById(R.id.item_edit_subject_already_close_view);
        }
    }


    /**
     * Receives close taps; the position is an index into this adapter's data list.
     */
    public interface OnCloseViewClickListener {

        void onCloseViewClick(int position);
    }
}
