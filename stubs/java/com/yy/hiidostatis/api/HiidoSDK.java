/* Stand-in for Hiido statistics (com.yy.hiidostatis), not served: keeps its settings; it sends nothing. */
package com.yy.hiidostatis.api;

import android.content.Context;

public class HiidoSDK {
    /** The SDK's settings; {@code e} turns its logging on. */
    public static class Options {
        public boolean e;
    }

    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private final Options options = new Options();
    private Context context;
    private String appKey;
    private String appId;
    private String from;
    private OnStatisListener statisListener;

    public static HiidoSDK h() {
        return INSTANCE;
    }

    public Options d() {
        return options;
    }

    public synchronized void a(Context context, String appKey, String appId, String from, OnStatisListener listener) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appId = appId;
        this.from = from;
        this.statisListener = listener;
    }
}
