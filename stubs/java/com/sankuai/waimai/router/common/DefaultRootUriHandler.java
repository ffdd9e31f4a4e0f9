/* Stand-in for WMRouter (com.sankuai.waimai.router), not served: the app's root handler. */
package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;

/**
 * Starts with no child handlers, unlike WMRouter's, which registers its annotation handlers.
 */
public class DefaultRootUriHandler extends RootUriHandler {
    /** Requests carry their own context; the application's is not kept. */
    public DefaultRootUriHandler(Context context) {
    }
}
