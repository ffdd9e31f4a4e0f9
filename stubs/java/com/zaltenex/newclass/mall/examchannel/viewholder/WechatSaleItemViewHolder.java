/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: the list row holding a WeChat contact card. */
package com.zaltenex.newclass.mall.examchannel.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.wechatsale.widget.WechatSaleCountDownLayout;

public class WechatSaleItemViewHolder extends RecyclerView.ViewHolder {
    /** The card in the row's view tree (added to the row when its layout has none); null only for a row that is no ViewGroup. */
    public final WechatSaleCountDownLayout countDownLayout;

    public WechatSaleItemViewHolder(View itemView) {
        super(itemView);
        WechatSaleCountDownLayout card = find(itemView);
        if (card == null && itemView instanceof ViewGroup) {
            card = new WechatSaleCountDownLayout(itemView.getContext(), null);
            ((ViewGroup) itemView).addView(card);
        }
        countDownLayout = card;
    }

    private static WechatSaleCountDownLayout find(View view) {
        if (view instanceof WechatSaleCountDownLayout) {
            return (WechatSaleCountDownLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WechatSaleCountDownLayout found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
