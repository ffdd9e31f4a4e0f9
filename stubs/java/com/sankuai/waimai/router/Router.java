/* Stand-in for WMRouter (com.sankuai.waimai.router), not served: holds the root handler that every request goes through. */
package com.sankuai.waimai.router;

import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;

public final class Router {
    private static RootUriHandler root;

    private Router() {
    }

    /** Installs the root handler. */
    public static synchronized void a(RootUriHandler rootUriHandler) {
        root = rootUriHandler;
    }

    /** Routes a request through the root handler; returns whether a handler took it. */
    public static boolean startUri(UriRequest request) {
        RootUriHandler handler;
        synchronized (Router.class) {
            handler = root;
        }
        if (handler == null) {
            Debugger.error(new IllegalStateException("Router has no root handler: " + request.getPath()));
            return false;
        }
        return handler.handle(request);
    }
}
