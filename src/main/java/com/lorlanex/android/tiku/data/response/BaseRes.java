package com.lorlanex.android.tiku.data.response;

/**
 * The envelope of the app's server answers: {"mStatus":{"code":0,"msg":"..."},"data":...}. Each subclass holds
 * its {@code data} with the type its callers need; code 0 means success.
 */
public class BaseRes {

    public Status mStatus;

    /**
     * Success needs a status block with code 0; an answer without mStatus counts as failed.
     */
    public boolean isSuccessful() {
        return mStatus != null && mStatus.code == 0;
    }

    /**
     * Null when the status block is absent.
     */
    public String getMessage() {
        return mStatus != null ? mStatus.msg : null;
    }

    public static class Status {
        public int code;
        public String msg;
    }
}
