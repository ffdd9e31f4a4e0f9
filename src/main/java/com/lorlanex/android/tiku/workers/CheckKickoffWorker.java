package com.lorlanex.android.tiku.workers;

import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.account.ui.login.LoginActivity;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Checks on a background thread, every 10 minutes, that the user who was signed in is still signed in; when the
 * account module has signed the user out (kicked off), the sign-in screen is opened and the checks stop.
 */
public class CheckKickoffWorker {
    private static final long PERIOD_MINUTES = 10;
    /**
     * One thread for all checks. It is shared by every start() and lives as long as the process.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledFuture<?> task;

    /** Starts the periodic check (once; a running check is kept). */
    public static synchronized void start(Context context) {
        // A second start while one is scheduled does nothing. After cancelWork the task is null,
        // so start schedules anew.
        if (task != null && !task.isDone()) {
            return;
        }
        // The application context, so no activity is held for the life of the task.
        final Context app = context.getApplicationContext();
        // Fixed delay: the first check runs 10 minutes after start, and each next one 10 minutes
        // after the previous ends.
        task = EXECUTOR.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!UserHelper.isLogined(app)) {
                    LocalLog.i(CheckKickoffWorker.class.getSimpleName(), "signed out, opening sign-in");
                    // Cancelled before opening sign-in, so no later run opens it a second time.
                    // cancel(false) lets this run finish.
                    cancelWork(app);
                    // NEW_TASK is required to start an activity from a non-activity context.
                    app.startActivity(LoginActivity.buildIntent(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }, PERIOD_MINUTES, PERIOD_MINUTES, TimeUnit.MINUTES);
    }

    /** Stops the periodic check. */
    public static synchronized void cancelWork(Context context) {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }
}
