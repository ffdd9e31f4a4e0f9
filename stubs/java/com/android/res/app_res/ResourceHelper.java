/* Stand-in for the maker's resource module (com.android.res.app_res), not served: the app's bundled data files in assets/. */
package com.android.res.app_res;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** All paths are relative to the app's assets folder. */
public class ResourceHelper {
    public static final String RESOURCE_DIR = "app_res";
    public static final String EXCELLENT_COURSE_FILE = "excellent_course.json";
    public static final String HOME_ITEM_DIR = "app_res/home";
    public static final String HOME_ITEM_FILE = "home_items.json";
    public static final String DNS_FILE = "app_res/dns.txt";
    private static final String CHAPTER_DIR = "app_res/chapters";

    /** The folder holding one chapters-and-knowledge JSON file per category. */
    public static String getChapterDir() {
        return CHAPTER_DIR;
    }

    public static String[] getChapterFiles(Context context) throws IOException {
        String[] files = context.getAssets().list(CHAPTER_DIR);
        return files != null ? files : new String[0];
    }

    public static InputStream open(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }

    public static InputStream openStream(Context context, String path) throws IOException {
        return open(context, path);
    }
}
