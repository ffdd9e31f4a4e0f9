/*
 * Measures and empties the app's internal and external cache folders by walking them recursively;
 * the size is summed in bytes and turned into a short KB, MB or GB label.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The app's cache: its size, and clearing it (internal and external cache folders). */
public class DataCleanManager {

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Removes what the folder holds but keeps the folder itself; subfolders are emptied first
     * since a folder with contents cannot be deleted.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /** The cache's size, e.g. "0KB", "12.5KB", "3.2MB". */
    public static String getApplicationDataSize(Context context) {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // For example 12800 bytes is 12.5KB and 3355443 bytes 3.2MB; zero is written as 0KB.
        if (bytes < 1024 * 1024) {
            double kb = bytes / 1024.0;
            return bytes == 0 ? "0KB" : String.format(Locale.US, "%.1fKB", kb);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }
}
