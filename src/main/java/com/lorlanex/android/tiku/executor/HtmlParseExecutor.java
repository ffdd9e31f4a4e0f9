package com.lorlanex.android.tiku.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background thread that parses the HTML of question texts while a question screen is open:
 * {@link #init()} when the screen opens, {@link #shutdown()} when it closes.
 */
public class HtmlParseExecutor implements Executor {

    /**
     * The constructor is private and this is the only instance, so locking this and locking
     * INSTANCE are the same lock.
     */
    private static final HtmlParseExecutor INSTANCE = new HtmlParseExecutor();

    private ExecutorService service;

    private HtmlParseExecutor() {
    }

    public static HtmlParseExecutor getInstance() {
        return INSTANCE;
    }

    /** Starts the parsing thread if it is not running. */
    public static void init() {
        synchronized (INSTANCE) {
            if (INSTANCE.service == null || INSTANCE.service.isShutdown()) {
                INSTANCE.service = Executors.newSingleThreadExecutor();
            }
        }
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            if (service == null || service.isShutdown()) {
                // A task sent after shutdown starts a fresh thread instead of being rejected. init
                // takes the lock this thread already holds, so the nested lock does not block.
                init();
            }
            service.execute(task);
        }
    }

    /** Stops the parsing thread; tasks not yet started are dropped. */
    public synchronized void shutdown() {
        if (service != null) {
            // Also interrupts a task that is running at the time.
            service.shutdownNow();
            service = null;
        }
    }
}
