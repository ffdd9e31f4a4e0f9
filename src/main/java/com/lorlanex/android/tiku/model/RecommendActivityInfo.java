package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.data.home.entity.GoodsGroupRecommendBean;

import java.util.List;

/** An activity page of recommended courses: its banners and its course list. */
public class RecommendActivityInfo {
    /**
     * Both lists may be absent in an answer and are then null.
     */
    public List<Banner> banner;
    public List<GoodsGroupRecommendBean> classList;
}
