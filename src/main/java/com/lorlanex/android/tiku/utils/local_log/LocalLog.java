/*
 * A static logger that sends every line to Logcat at once and, after init, also appends it with
 * time, level and tag to a file in the chosen folder. Formatting and the choice of file happen on
 * the calling thread. The disk write is queued on a single background thread, so lines reach the
 * file in call order and callers never wait for I/O. Before init, logDir is null and only Logcat
 * gets the line.
 */
package com.lorlanex.android.tiku.utils.local_log;

import android.content.Context;
import android.util.Log;

import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A local log: each line goes to Logcat and is appended, on one background thread, to the day's log file. */
public class LocalLog {
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private static File logDir;
    /**
     * Used as the file name only when init was given no appId.
     */
    private static String defaultFileName = "tiku.log";
    private static String appId;
    private static boolean debug;

    /**
     * Sets where the log goes: folder dir (null: "log" in the app's files), one file a day named as YLog names it
     * for appId (fileName when appId is null); debug lines are written only when debug.
     */
    public static synchronized void init(Context context, String fileName, String dir, boolean debugEnabled,
                                         String logAppId) {
        logDir = dir != null ? new File(dir) : new File(context.getFilesDir(), "log");
        if (fileName != null) {
            defaultFileName = fileName;
        }
        appId = logAppId;
        debug = debugEnabled;
    }

    /** The file of that name in the log folder. */
    public static synchronized File getLogFilePath(String fileName) {
        // Falls back to a relative folder named log when init has not set one.
        File dir = logDir != null ? logDir : new File("log");
        return new File(dir, fileName);
    }

    private static synchronized File currentFile(Date date) {
        if (logDir == null) {
            return null;
        }
        // The file is chosen from the line's own timestamp, so with an appId each line lands in
        // the file YLog names for that moment.
        return getLogFilePath(appId != null ? YLog.getLogFileName(appId, date) : defaultFileName);
    }

    /**
     * A String is used as the tag itself, any other object gives its simple class name, and null
     * gives LocalLog.
     */
    private static String tag(Object who) {
        if (who instanceof String) {
            return (String) who;
        }
        return who == null ? "LocalLog" : who.getClass().getSimpleName();
    }

    private static void write(final String level, Object who, String msg, Throwable tr) {
        final Date now = new Date();
        // A new SimpleDateFormat is made for each line because that class is not safe to share
        // across threads.
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now))
                .append(' ').append(level).append('/').append(tag(who)).append(": ").append(msg);
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            line.append('\n').append(sw);
        }
        final String text = line.append('\n').toString();
        final File file = currentFile(now);
        if (file == null) {
            return;
        }
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                File dir = file.getParentFile();
                // The folder is created on the first write; if it cannot be made, the line is
                // dropped without notice.
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    return;
                }
                try {
                    FileWriter writer = new FileWriter(file, true);
                    try {
                        writer.write(text);
                    } finally {
                        writer.close();
                    }
                } catch (IOException e) {
                    // Write failures go only to Logcat, not back through write, which would try
                    // the same file again.
                    Log.w("LocalLog", "cannot write " + file + ": " + e);
                }
            }
        });
    }

    public static void d(Object who, String msg) {
        Log.d(tag(who), String.valueOf(msg));
        if (debug) {
            write("D", who, msg, null);
        }
    }

    public static void i(Object who, String msg) {
        Log.i(tag(who), String.valueOf(msg));
        write("I", who, msg, null);
    }

    public static void e(Object who, String msg) {
        Log.e(tag(who), String.valueOf(msg));
        write("E", who, msg, null);
    }

    public static void e(Object who, String msg, Throwable tr) {
        Log.e(tag(who), String.valueOf(msg), tr);
        write("E", who, msg, tr);
    }
}
