/* Stand-in for WMRouter (com.sankuai.waimai.router), not served: a request for a path, with its intent flags and extras. */
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class UriRequest {
    private final Context context;
    private final String path;
    protected final Bundle extras = new Bundle();
    protected int intentFlags;

    public UriRequest(Context context, String uri) {
        this.context = context;
        String p = uri == null ? null : Uri.parse(uri).getPath();
        this.path = p == null ? "" : p;
    }

    public Context getContext() {
        return context;
    }

    /** The uri's path, e.g. "/home". */
    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getIntentFlags() {
        return intentFlags;
    }
}
