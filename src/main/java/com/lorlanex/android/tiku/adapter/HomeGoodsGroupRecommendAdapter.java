/*
 * Lists recommended goods groups in rows built in code: a name and a fixed red "限时抢购" label. The
 * label's visibility is switched per row to follow the bean's limited-discount flag. The data list
 * is swapped in through setData.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.data.home.entity.GoodsGroupRecommendBean;

import java.util.ArrayList;
import java.util.List;

/** Recommended goods groups (courses on offer) as rows: name, and a "限时抢购" mark on time-limited offers. */
public class HomeGoodsGroupRecommendAdapter extends BaseAdapter {

    private final Context context;
    private List<GoodsGroupRecommendBean> datas = new ArrayList<>();

    public HomeGoodsGroupRecommendAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoodsGroupRecommendBean> list) {
        // A null list becomes an empty one. Nothing is notified here.
        datas = list == null ? new ArrayList<GoodsGroupRecommendBean>() : list;
    }

    /**
     * Returns the list the adapter holds, not a copy of it.
     */
    public List<GoodsGroupRecommendBean> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /** The bean at position, or null outside the list (e.g. a list header). */
    @Override
    public Object getItem(int position) {
        // Positions outside the data, such as a header's negative offset or one past the end, give
        // null instead of throwing.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always a row built below, so the cast holds.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.BLACK);
            TextView mark = new TextView(context);
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mark.setTextColor(0xFFF16262);
            // The label text is set once at creation; each bind only shows or hides it.
            mark.setText("限时抢购");
            row.addView(name);
            row.addView(mark);
        }
        GoodsGroupRecommendBean bean = datas.get(position);
        ((TextView) row.getChildAt(0)).setText(bean.name);
        // GONE instead of INVISIBLE, so that rows without the offer take up no space for the
        // label.
        row.getChildAt(1).setVisibility(bean.isDiscountedLimit() ? View.VISIBLE : View.GONE);
        return row;
    }
}
