/* Stand-in for the maker's live-class module (com.lorlanex.android.liveplatform), not served: which live room to enter. */
package com.lorlanex.android.liveplatform;

import java.io.Serializable;

public class LiveParams implements Serializable {
    public final long topId;
    public final long sid;
    public final long lessonId;
    public final String lessonName;
    public final long roomId;

    public LiveParams(long topId, long sid, long lessonId, String lessonName, long roomId) {
        this.topId = topId;
        this.sid = sid;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.roomId = roomId;
    }
}
