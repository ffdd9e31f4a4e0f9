package com.lorlanex.android.tiku.offlinecourse;

import android.text.TextUtils;

/** One video of a play queue, with its high, medium and standard definition addresses. */
public class PlayItem {

    public String hdUrl;
    public String mdUrl;
    public String sdUrl;

    /** The best definition there is an address for, or null. */
    String getPlayUrl() {
        // Empty strings count as missing, so an item whose three addresses are all empty gives
        // null and PlayController reports onUrlEmpty.
        if (!TextUtils.isEmpty(hdUrl)) {
            return hdUrl;
        }
        if (!TextUtils.isEmpty(mdUrl)) {
            return mdUrl;
        }
        return TextUtils.isEmpty(sdUrl) ? null : sdUrl;
    }
}
