/*
 * Goods live item callbacks, one for the live status part and one for the whole item. Both receive
 * the item's GoodsLiveDetailBean.
 */
package com.zaltenex.newclass.mall.liveinfo.viewholder;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;

public interface BaseGoodsLiveItemViewHolder$OnBaseGoodsLiveItemClickListener {
    void onLiveStatusImplClick(GoodsLiveDetailBean productPackage);

    void onGoodsLiveItemClick(GoodsLiveDetailBean productPackage);
}
