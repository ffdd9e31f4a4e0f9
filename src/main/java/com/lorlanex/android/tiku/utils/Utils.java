package com.lorlanex.android.tiku.utils;

import android.graphics.Bitmap;

import com.lorlanex.android.tiku.TikuApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/** Bitmap files and bytes, digit counts, "is today". */
public class Utils {

    /** Saves the bitmap as a PNG in the app's cache folder "share" and returns the file. */
    public static File bitMap2File(Bitmap bitmap) throws IOException {
        File dir = new File(TikuApp.getInstance().getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Each file is named after the current time in milliseconds.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap is recycled only after compress has read it. When needRecycle is true, the
        // caller must not use the bitmap afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** How many digits the number has (the sign not counted). */
    public static int getCountOfNumber(int number) {
        // Widened to long before abs, because Math.abs(Integer.MIN_VALUE) stays negative in int.
        // For example, -2147483648 gives 10 and 0 gives 1.
        return String.valueOf(Math.abs((long) number)).length();
    }

    /**
     * Compared on the device's default time zone, since both calendars come from
     * Calendar.getInstance().
     */
    public static boolean isToday(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        return DateUtils.sameDate(time, Calendar.getInstance());
    }
}
