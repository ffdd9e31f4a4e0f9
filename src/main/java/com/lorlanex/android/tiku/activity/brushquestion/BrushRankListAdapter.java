/*
 * Renders rank rows: an avatar loaded through Glide or a default image, medal and level images for
 * the first three positions, a numeric rank for the rest, and the name and best count. The caller
 * owns the list; setItems replaces it and redraws. Each branch sets visibility again, because a
 * recycled view can move between top-three and ordinary positions.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.model.BrushRankList;

import java.util.List;

public class BrushRankListAdapter extends BaseAdapter {

    private Context context;
    private List<BrushRankList.BrushList> items;

    public BrushRankListAdapter(Context context, List<BrushRankList.BrushList> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference and triggers a redraw.
     */
    public void setItems(List<BrushRankList.BrushList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows cache their views in a ViewHolder tag; recycled rows reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brush_rank_common_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.positionView = (TextView) convertView.findViewById(R.id.common_item_brush_rank_position_view);
            viewHolder.indexImage = (ImageView) convertView.findViewById(R.id.index_image);
            viewHolder.levelImage = (ImageView) convertView.findViewById(R.id.brush_rank_user_level_text);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.common_item_brush_rank_img_view);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.common_item_brush_rank_name_view);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.common_item_brush_rank_number_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BrushRankList.BrushList brushList = items.get(position);
        // An empty or null URL sets the default drawable directly; otherwise Glide loads the URL
        // and shows the default image as a placeholder.
        if (TextUtils.isEmpty(brushList.faceUrl)) {
            viewHolder.avatarView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_brush_rank_user_default_img));
        } else {
            DrawableRequestBuilder builder = Glide.with(context).load(brushList.faceUrl);
            builder.placeholder(R.mipmap.icon_brush_rank_user_default_img);
            builder.into(viewHolder.avatarView);
        }

        // Positions 0 to 2 hide the number with INVISIBLE, which keeps its space, and pick level
        // and index images by position.
        if (position < 3) {
            viewHolder.positionView.setText("");
            viewHolder.levelImage.setVisibility(View.VISIBLE);
            viewHolder.positionView.setVisibility(View.INVISIBLE);
            viewHolder.indexImage.setVisibility(View.VISIBLE);
            switch (position) {
                case 0: {
                    viewHolder.levelImage.setImageResource(R.mipmap.icon_brush_rank_user_text_first_level);
                    viewHolder.indexImage.setBackgroundResource(R.mipmap.icon_brush_rank_index_first);
                    break;
                }
                case 1: {
                    viewHolder.levelImage.setImageResource(R.mipmap.icon_brush_rank_user_text_second_level);
                    viewHolder.indexImage.setBackgroundResource(R.mipmap.icon_brush_rank_index_second);
                    break;
                }
                case 2: {
                    viewHolder.levelImage.setImageResource(R.mipmap.icon_brush_rank_user_text_third_level);
                    viewHolder.indexImage.setBackgroundResource(R.mipmap.icon_brush_rank_index_third);
                    break;
                }
            }
        } else {
            // Ordinary rows restore the number and hide the medal images that a recycled top-three
            // row may still show.
            viewHolder.positionView.setVisibility(View.VISIBLE);
            viewHolder.indexImage.setVisibility(View.INVISIBLE);
            viewHolder.levelImage.setVisibility(View.GONE);
            viewHolder.positionView.setBackgroundDrawable(null);
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            // The rank shown is one-based: position 3 shows "4".
            viewHolder.positionView.setText(String.valueOf(position + 1));
        }

        viewHolder.nameView.setText(brushList.name);
        // Concatenating with "" turns best_cnt into text before setText.
        viewHolder.numberView.setText(brushList.best_cnt + "");

        return convertView;
    }

    static class ViewHolder {
        TextView positionView;
        ImageView indexImage;
        ImageView levelImage;
        ImageView avatarView;
        TextView nameView;
        TextView numberView;
    }
}
