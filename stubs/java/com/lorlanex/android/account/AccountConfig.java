/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: holds the module's settings. */
package com.lorlanex.android.account;

public final class AccountConfig {
    private static ModuleConfig config;

    private AccountConfig() {
    }

    public static void a(ModuleConfig moduleConfig) {
        config = moduleConfig;
    }

    public static ModuleConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("AccountConfig.a(ModuleConfig) was not called");
        }
        return config;
    }
}
