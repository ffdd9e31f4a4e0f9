package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.tiku.model.Banner;

import java.util.List;

/** The banners of a place in the question bank (e.g. under solutions). */
public class TikuBannerRes extends BaseRes {

    public List<Banner> data;

    /**
     * The list as parsed; null when the answer has no data block.
     */
    public List<Banner> getData() {
        return data;
    }
}
