/*
 * Joins an int array into comma-separated text.
 */
package com.lorlanex.android.tiku.utils;

/** Small helpers. */
public class MiscUtils {

    /** The ids joined with commas, e.g. "1,2,3". */
    public static String idsToString(int[] ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                // The comma goes before each element after the first; {4} gives 4, null or empty
                // gives "".
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(ids[i]);
            }
        }
        return sb.toString();
    }
}
