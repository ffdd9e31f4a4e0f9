/*
 * Wraps a File in a file-scheme Uri built straight from its path.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Uris of the app's files. */
public class FileUtil {

    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
