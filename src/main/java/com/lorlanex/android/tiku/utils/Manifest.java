/*
 * Reads the app's own manifest through the package manager: application meta-data, package name,
 * label and version. Nothing is cached, so each lookup asks the package manager again. A failed
 * package lookup gives null info, which the getters turn into null, an empty string, 0 or a
 * fallback. The app id getters chain their fallbacks: STRING_APP_ID falls back to APP_ID, which
 * falls back to a name built from the package.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/** What the app's manifest says: package, label, version and the meta-data values. */
public class Manifest {

    /** The manifest's application meta-data. */
    public static class MetaData {

        /**
         * Returns null when the package lookup fails; the bundle itself is also null when the
         * manifest declares no meta-data.
         */
        private static Bundle bundle(Context context) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /** The value as text, or null when the manifest has none. */
        public static String getString(Context context, String name) {
            Bundle bundle = bundle(context);
            Object value = bundle == null ? null : bundle.get(name);
            // Any stored type is turned into text, so a numeric meta-data value 123 comes back as
            // "123".
            return value == null ? null : String.valueOf(value);
        }

        public static boolean getBoolean(Context context, String name, boolean defaultValue) {
            Bundle bundle = bundle(context);
            Object value = bundle == null ? null : bundle.get(name);
            // A real boolean is returned as is; other values are trimmed and parsed
            // case-insensitively, so " TRUE " gives true and "yes" gives false; only a missing
            // value gives the default.
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value).trim());
        }
    }

    private static String metaOrEmpty(Context context, String name) {
        String value = MetaData.getString(context, name);
        return value == null ? "" : value;
    }

    /** The last part of the package name, e.g. "chengrengaokao". */
    public static String getPackageUniqueName(Context context) {
        String pkg = context.getPackageName();
        // With no dot, lastIndexOf gives -1 and the whole name is kept; for a.b.xyz the result is
        // xyz.
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /** The APP_ID meta-data, else "tk_" + the package's unique name. */
    public static String getAppId(Context context) {
        String value = MetaData.getString(context, "APP_ID");
        // Empty counts as missing, so a blank APP_ID also falls back: package a.b.xyz gives
        // tk_xyz.
        return TextUtils.isEmpty(value) ? "tk_" + getPackageUniqueName(context) : value;
    }

    /** The STRING_APP_ID meta-data, else the app id. */
    public static String getStringAppId(Context context) {
        String value = MetaData.getString(context, "STRING_APP_ID");
        return TextUtils.isEmpty(value) ? getAppId(context) : value;
    }

    public static String getAppImKey(Context context) {
        return metaOrEmpty(context, "APP_IM_KEY");
    }

    public static String getAppSignKey(Context context) {
        return metaOrEmpty(context, "APP_SIGN_KEY");
    }

    public static String getUmengKey(Context context) {
        return metaOrEmpty(context, "UMENG_APPKEY");
    }

    public static String getUserAppKey(Context context) {
        return metaOrEmpty(context, "USER_APP_KEY");
    }

    public static String getUserAppSecret(Context context) {
        return metaOrEmpty(context, "USER_APP_SECRET");
    }

    public static String getWxAppId(Context context) {
        return metaOrEmpty(context, "WX_APP_ID");
    }

    /** The WEB_ID meta-data (a "key=value" added to mini-program paths), or null. */
    public static String getWebId(Context context) {
        return MetaData.getString(context, "WEB_ID");
    }

    public static String getApplicationLabel(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Yields 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A failed lookup and a null versionName both give an empty string, so callers get no
        // null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
