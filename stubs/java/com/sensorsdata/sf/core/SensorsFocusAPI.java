/* Stand-in for SensorsFocus (com.sensorsdata.sf), not served: keeps the options; no campaign server, so no popups. */
package com.sensorsdata.sf.core;

import android.content.Context;

public final class SensorsFocusAPI {
    private static SensorsFocusAPI instance;

    private final Context context;
    private final SFConfigOptions options;

    private SensorsFocusAPI(Context context, SFConfigOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /**
     * Only keeps the options; SensorsFocus itself loads and shows popups.
     */
    public static synchronized void startWithConfigOptions(Context context, SFConfigOptions options) {
        if (instance == null) {
            instance = new SensorsFocusAPI(context, options);
        }
    }
}
