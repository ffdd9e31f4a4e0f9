package com.lorlanex.android.tiku.net;

import com.lorlanex.android.tiku.data.response.BaseRes;

/** A server answer {"mStatus":{"code":0,"msg":"..."},"data":...} whose data has the type T. */
public class DataRes<T> extends BaseRes {

    /**
     * data may be null even when the status is successful.
     */
    public T data;

    public T getData() {
        return data;
    }
}
