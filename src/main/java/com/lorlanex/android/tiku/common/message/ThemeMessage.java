package com.lorlanex.android.tiku.common.message;

/** EventBus message: the day/night theme changed. */
public class ThemeMessage extends BaseMessage {

    /**
     * The only event this message carries; details go in the map.
     */
    public enum Type {
        CHANGETHEME
    }

    public Type type;

    public ThemeMessage(Type type) {
        this.type = type;
    }
}
