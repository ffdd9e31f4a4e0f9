package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.tiku.TikuApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Properties files from the app's assets, read once each; an empty set when the file is missing. */
public class PropertiesUtils {
    private static final PropertiesUtils INSTANCE = new PropertiesUtils();
    private final Map<String, Properties> cache = new HashMap<>();

    public static PropertiesUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that each file is read once. Every caller gets the same Properties object,
     * so changes to it are shared.
     */
    public synchronized Properties getProperties(Context context, String fileName) {
        Properties properties = cache.get(fileName);
        if (properties == null) {
            properties = new Properties();
            try {
                InputStream in = context.getAssets().open(fileName);
                try {
                    // Read as UTF-8; Properties.load from a raw stream would assume ISO-8859-1.
                    properties.load(new InputStreamReader(in, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                LogUtils.w(this, "no properties " + fileName + ": " + e);
            }
            // A missing or unreadable file is cached as empty and not tried again.
            cache.put(fileName, properties);
        }
        return properties;
    }

    /** The prefix of this app's keys in shared properties files: the package's unique name and "_". */
    public String getPrefix() {
        // For example, "chengrengaokao_".
        return Manifest.getPackageUniqueName(TikuApp.getInstance()) + "_";
    }
}
