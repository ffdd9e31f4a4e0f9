/*
 * Hands out one cached thread pool, created at class load, that reuses idle threads and adds
 * threads on demand.
 */
package com.lorlanex.android.tiku.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for background work. */
public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
