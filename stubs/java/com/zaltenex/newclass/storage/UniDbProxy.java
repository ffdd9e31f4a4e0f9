/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: sets up the module's store. */
package com.zaltenex.newclass.storage;

import android.content.Context;

public final class UniDbProxy {

    private UniDbProxy() {
    }

    public static void a(Context context) {
        DbStore.init();
    }
}
