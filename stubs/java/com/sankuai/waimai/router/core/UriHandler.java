/* Stand-in for WMRouter (com.sankuai.waimai.router), not served: a handler that takes the requests for its paths. */
package com.sankuai.waimai.router.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class UriHandler {
    /** Handles the request if its path is this handler's; returns whether it did. */
    protected abstract boolean handle(UriRequest request);

    /** Starts the activity with the request's extras and intent flags; returns whether it started. */
    protected static boolean startActivity(UriRequest request, Class<? extends Activity> activityClass) {
        Context context = request.getContext();
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(request.getExtras());
        intent.addFlags(request.getIntentFlags());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            Debugger.info("started " + activityClass.getName() + " for " + request.getPath());
            return true;
        } catch (ActivityNotFoundException e) {
            Debugger.error(e);
            return false;
        }
    }
}
