package com.lorlanex.android.tiku.dataloader.base;

/** Why a data load failed; {@link #getMessage()} holds the server's or network's word on the last such failure. */
public enum DataFailType {

    DATA_FAIL(1, "数据错误"),
    DATA_EMPTY(2, "暂无数据"),
    DATA_NO_NET(3, "网络不可用");

    private final int code;
    private final String desc;
    /**
     * The message is stored on the shared constant and overwritten by the next failure of the same
     * kind, on any request. Handlers should read getMessage at once. It is volatile because it is
     * set and read on different threads.
     */
    private volatile String message;

    DataFailType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /** The message of the last failure of this kind (the server's message when it sent one), else the description. */
    public String getMessage() {
        // A null or empty message falls back to the fixed description.
        return message != null && message.length() > 0 ? message : desc;
    }

    /** Sets the message callers show for the failure about to be handed over; null clears it. */
    public DataFailType withMessage(String message) {
        this.message = message;
        return this;
    }
}
