/* Stand-in for the maker's live-class module (com.lorlanex.android.liveplatform), not served: enters a live room by its ids. */
package com.lorlanex.android.liveplatform;

import android.app.Activity;

public final class LiveEntrance {

    private LiveEntrance() {
    }

    public static void enterLiveRoom(Activity activity, long topId, long sid, long lessonId, String courseName, long roomId) {
        LiveActivityProxy.start(activity, new LiveParams(topId, sid, lessonId, courseName, roomId));
    }
}
