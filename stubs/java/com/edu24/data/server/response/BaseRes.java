/* Stand-in for the maker's data module (com.edu24.data), not served: the envelope of every server answer: a status and the data. */
package com.edu24.data.server.response;

public class BaseRes<T> {

    public Status mStatus;
    public T data;

    public boolean isSuccessful() {
        return mStatus != null && mStatus.code == 0;
    }

    public String getMessage() {
        return mStatus != null ? mStatus.msg : null;
    }

    public T getData() {
        return data;
    }

    public static class Status {
        public int code;
        public String msg;
    }
}
