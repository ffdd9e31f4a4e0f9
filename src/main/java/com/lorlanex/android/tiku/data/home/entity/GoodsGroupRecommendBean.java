package com.lorlanex.android.tiku.data.home.entity;

import com.edu24.data.server.entity.GoodsGroupListBean;

/** A goods group (course package) recommended by an activity page. */
public class GoodsGroupRecommendBean extends GoodsGroupListBean {

    /**
     * The goods group id is the inherited id field itself.
     */
    public int getGoodsGroupId() {
        return id;
    }
}
