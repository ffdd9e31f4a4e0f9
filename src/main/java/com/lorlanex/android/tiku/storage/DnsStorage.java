package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;

/** The host-to-address table (JSON) the app resolves its servers with, loaded from the app's files. */
public class DnsStorage {

    private static final String KIND = "dns";
    private static final DnsStorage INSTANCE = new DnsStorage();

    public static DnsStorage getInstance() {
        return INSTANCE;
    }

    public void save(String dns) {
        // A single record with id "dns" under kind "dns"; the string is stored as JSON and read
        // back with String.class.
        TikuApp.getDbProxy().put(KIND, KIND, null, dns);
    }

    private String getDns() {
        return TikuApp.getDbProxy().get(KIND, KIND, String.class);
    }

    public boolean hasDns() {
        // True once save has run.
        return getDns() != null;
    }
}
