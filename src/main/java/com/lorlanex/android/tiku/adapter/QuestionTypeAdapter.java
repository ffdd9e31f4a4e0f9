/*
 * Shows question types as buttons, and after a tap exactly one of them is highlighted. A tap calls
 * selectPosition, which clears every type's isSelected flag, sets the tapped one and refreshes the
 * list. Only then is the registered listener given the position. Selection state lives on the
 * QuestionType objects themselves, so it is shared with whoever owns the list.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.QuestionType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<QuestionType> types;
    private OnItemClickListener itemClickListener;

    public QuestionTypeAdapter(List<QuestionType> types, Context context) {
        inflater = LayoutInflater.from(context);
        this.types = types;
        this.context = context;
    }

    /**
     * Marks every type whose type code matches as selected and leaves the other flags as they
     * were, then redraws. If no type matches, nothing changes except the redraw.
     */
    public void setSelectedType(int type) {
        for (QuestionType qt : types) {
            if (qt.type == type) {
                qt.isSelected = true;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public TextView typeText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is reused only when it carries a holder tag; otherwise a fresh row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_question_type, null);
            holder = new ViewHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.btn_type);
            convertView.setTag(holder);
        }

        // The isSelected flag alone decides the style: selected rows get white text on the filled
        // shape, others get dark grey text on the unchecked shape.
        if(types.get(position).isSelected){
            holder.typeText.setTextColor(context.getResources().getColor(R.color.common_white));
            holder.typeText.setBackgroundResource(R.drawable.shape_request_bum_button);
        }else{
            holder.typeText.setTextColor(context.getResources().getColor(R.color.common_text_color_444444));
            holder.typeText.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
        }
        holder.typeText.setText(types.get(position).name);
        holder.typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the listener sees the new
                // state. setItemClickListener must be called before any tap, because the listener
                // is invoked without a null check.
                selectPosition(position);
                itemClickListener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    /**
     * For example, selecting position 2 of four types clears all four flags and then sets only
     * index 2.
     */
    public void selectPosition(int position) {
        for (QuestionType qt : types) {
            qt.isSelected = false;
        }
        types.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
