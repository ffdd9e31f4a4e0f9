/* Stand-in for the maker's order module (com.zaltenex.newclass), not served: the module's settings (payment keys are accepted and not kept: no order can be paid here). */
package com.zaltenex.newclass.order;

import android.content.Context;

public final class OrderConfig {
    private static ModuleConfig config;

    private OrderConfig() {
    }

    public static void a(ModuleConfig moduleConfig) {
        config = moduleConfig;
    }

    public static class ModuleConfig {

        public static class Builder {
            public Builder(Context context) {
            }

            public Builder a(String appId) { return this; }
            public Builder a(boolean debug) { return this; }
            public Builder b(String fenQiLeAppId) { return this; }
            public Builder c(String jdPayAppId) { return this; }
            public Builder d(String wxAppId) { return this; }
            public Builder e(String wxPayAppId) { return this; }

            public ModuleConfig a() {
                return new ModuleConfig();
            }
        }
    }
}
