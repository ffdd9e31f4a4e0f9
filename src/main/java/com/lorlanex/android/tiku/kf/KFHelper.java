package com.lorlanex.android.tiku.kf;

import android.content.Context;

/**
 * Customer service ("kf"): set up once at start with the application context and the loader that shows GIF images
 * in the service chat.
 */
public final class KFHelper {

    private static Context appContext;
    private static QYGlideGifImagerLoader gifImageLoader;

    private KFHelper() {
    }

    /** Sets up customer service for the application. */
    public static synchronized void init(Context context) {
        // Holds the application context rather than the caller's, so the static field keeps no
        // activity alive.
        appContext = context.getApplicationContext();
        // A second init replaces the loader.
        gifImageLoader = new QYGlideGifImagerLoader(appContext);
    }
}
