package com.lorlanex.android.tiku.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** String checks and conversions. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, blank or the text "null". */
    public static boolean isNullString(String s) {
        // Trimmed first, so "  NULL " counts as null too.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /** The key a user's permission on a question box is kept under. */
    public static String intToString(int userId, Long boxId) {
        // For example, 12 and 345 give "12_345", and a null boxId gives "12_null".
        return userId + "_" + boxId;
    }

    /** Reads the stream to its end in the given charset and closes it; null when it cannot be read. */
    public static String inputStreamTOString(InputStream in, String charsetName) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also gives null.
            return out.toString(charsetName);
        } catch (IOException e) {
            return null;
        } finally {
            // Closed on every path, after success too; a failed close is ignored.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
