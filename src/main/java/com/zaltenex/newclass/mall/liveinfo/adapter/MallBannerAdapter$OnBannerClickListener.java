/*
 * Banner click callback that passes the clicked view, its NewBanner and its position.
 */
package com.zaltenex.newclass.mall.liveinfo.adapter;

import android.view.View;

import com.edu24.data.server.entity.NewBanner;

public interface MallBannerAdapter$OnBannerClickListener {
    void onBannerClick(View view, NewBanner banner, int pos);
}
