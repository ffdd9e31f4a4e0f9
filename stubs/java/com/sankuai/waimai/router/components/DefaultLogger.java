/* Stand-in for WMRouter (com.sankuai.waimai.router), not served: a logger that writes the router's errors to the Android log. */
package com.sankuai.waimai.router.components;

import android.util.Log;

import com.sankuai.waimai.router.core.Debugger;

public class DefaultLogger extends Debugger.Logger {
    @Override
    protected void a(Throwable e) {
        Log.e("WMRouter", String.valueOf(e.getMessage()), e);
    }
}
