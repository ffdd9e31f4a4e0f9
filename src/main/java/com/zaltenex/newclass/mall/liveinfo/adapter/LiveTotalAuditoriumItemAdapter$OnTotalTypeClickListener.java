/*
 * Click callback for more second-level categories under a parent category id.
 */
package com.zaltenex.newclass.mall.liveinfo.adapter;

public interface LiveTotalAuditoriumItemAdapter$OnTotalTypeClickListener {
    void onMoreSecondCategoryClick(int parentCategoryId);
}
