package com.lorlanex.android.tiku.data.response;

/** Whether the user may enter a live class. */
public class CheckAuthorityRes extends BaseRes {

    public Boolean data;

    public Boolean getData() {
        return data;
    }

    /**
     * True only on success with data present and true; null data counts as false.
     */
    public boolean isAuthority() {
        return isSuccessful() && data != null && data;
    }
}
