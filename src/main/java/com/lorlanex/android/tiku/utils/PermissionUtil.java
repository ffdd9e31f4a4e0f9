package com.lorlanex.android.tiku.utils;

import android.content.pm.PackageManager;

/** Permission request results. */
public class PermissionUtil {

    /** True when there is at least one result and every one was granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array, as when the request is cancelled, counts as not granted.
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
