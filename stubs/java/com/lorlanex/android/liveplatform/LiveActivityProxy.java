/* Stand-in for the maker's live-class module (com.lorlanex.android.liveplatform), not served: opens the live-room screen (which says live classes are unavailable). */
package com.lorlanex.android.liveplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class LiveActivityProxy {

    private LiveActivityProxy() {
    }

    public static Intent buildIntent(Context context, LiveParams params) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(LiveRoomActivity.EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, LiveParams params) {
        if (context != null) {
            context.startActivity(buildIntent(context, params));
        }
    }

    public static void startLiveActivity(Activity activity, LiveParams params) {
        start(activity, params);
    }
}
