package com.lorlanex.android.tiku.common.message;

/** EventBus message from the background paper-report task to the report screen. */
public class ReportPaperMessage extends BaseMessage {

    /**
     * Outcome sent by the background task; any details ride in the map.
     */
    public enum Type {
        ON_BACK,
        ON_FAIL,
        ON_TRANSMIT_PARCELABLE_FAIL
    }

    public Type type;

    public ReportPaperMessage(Type type) {
        this.type = type;
    }
}
