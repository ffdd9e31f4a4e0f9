package com.lorlanex.android.tiku.common.base;

import android.app.Application;

/**
 * Base of the application class: the app's process-wide entry point.
 */
public abstract class AbsApp extends Application {
}
