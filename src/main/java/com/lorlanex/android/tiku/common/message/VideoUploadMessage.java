package com.lorlanex.android.tiku.common.message;

/** EventBus message handing video-page data on. */
public class VideoUploadMessage extends BaseMessage {

    /**
     * The only event this message carries; the data goes in the map.
     */
    public enum Type {
        VIDEO_ACTIVITY_PASS_DATA
    }

    public Type type;

    public VideoUploadMessage(Type type) {
        this.type = type;
    }
}
