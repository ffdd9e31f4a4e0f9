package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.tiku.data.entity.ShareInfo;

/** The live classes a share command leads to. */
public class ShareInfoRes extends BaseRes {

    public ShareInfo data;

    /**
     * Null when the answer carries no data block, whatever the status says.
     */
    public ShareInfo getData() {
        return data;
    }
}
