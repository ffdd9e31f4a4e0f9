/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: fills a goods card view with the goods' name, price and discount countdown. */
package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu24.data.server.entity.GoodsGroupListBean;

import java.util.List;
import java.util.Locale;

public class GoodsCardViewHolderDelegate {

    public interface OnGoodsCardViewListener {
        void onGoodsCardViewClicked(View view, GoodsGroupListBean data);
    }

    private final View itemView;
    private final TextView textView;
    private OnGoodsCardViewListener listener;
    private GoodsGroupListBean data;

    private GoodsCardViewHolderDelegate(View itemView) {
        this.itemView = itemView;
        textView = new TextView(itemView.getContext());
        ViewGroup container = findContainer(itemView);
        if (container != null) {
            container.addView(textView);
        }
    }

    /** The view the card text goes in: the item's child with id "course" when that is a ViewGroup, else the item. */
    private static ViewGroup findContainer(View itemView) {
        int id = itemView.getResources().getIdentifier("course", "id", itemView.getContext().getPackageName());
        View course = id != 0 ? itemView.findViewById(id) : null;
        if (course instanceof ViewGroup) {
            return (ViewGroup) course;
        }
        return itemView instanceof ViewGroup ? (ViewGroup) itemView : null;
    }

    public static GoodsCardViewHolderDelegate create(View itemView, OnGoodsCardViewListener listener) {
        GoodsCardViewHolderDelegate delegate = new GoodsCardViewHolderDelegate(itemView);
        if (listener != null) {
            delegate.setOnGoodsCardViewListener(listener);
        }
        return delegate;
    }

    public void setOnGoodsCardViewListener(OnGoodsCardViewListener l) {
        listener = l;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && data != null) {
                    listener.onGoodsCardViewClicked(v, data);
                }
            }
        });
    }

    public void bind(GoodsGroupListBean bean) {
        data = bean;
        if (bean == null) {
            textView.setText("");
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(bean.name != null ? bean.name : "").append('\n')
                .append(String.format(Locale.US, "¥%.2f", bean.price));
        if (bean.isDiscountedLimit()) {
            long left = (bean.discountEndTime - System.currentTimeMillis()) / 1000;
            text.append(String.format(Locale.US, "  限时优惠 剩余 %02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        }
        textView.setText(text);
    }

    /** Binds again; a partial refresh (such as the countdown's "time") redraws the same card. */
    public void bind(GoodsGroupListBean bean, List<Object> payloads) {
        bind(bean);
    }
}
