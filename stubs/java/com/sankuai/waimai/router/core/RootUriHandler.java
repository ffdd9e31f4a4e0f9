/* Stand-in for WMRouter (com.sankuai.waimai.router), not served: hands a request to its child handlers, highest priority first. */
package com.sankuai.waimai.router.core;

import android.content.ActivityNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class RootUriHandler extends UriHandler {
    private final List<UriHandler> handlers = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();

    /** Adds a child handler; a higher priority is asked first. */
    public synchronized void a_5(UriHandler handler, int priority) {
        int i = 0;
        while (i < priorities.size() && priorities.get(i) >= priority) {
            i++;
        }
        handlers.add(i, handler);
        priorities.add(i, priority);
    }

    @Override
    public boolean handle(UriRequest request) {
        List<UriHandler> children;
        synchronized (this) {
            children = new ArrayList<>(handlers);
        }
        for (UriHandler handler : children) {
            if (handler.handle(request)) {
                return true;
            }
        }
        Debugger.error(new ActivityNotFoundException("no handler for " + request.getPath()));
        return false;
    }
}
