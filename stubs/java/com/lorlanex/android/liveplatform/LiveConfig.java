/* Stand-in for the maker's live-class module (com.lorlanex.android.liveplatform), not served: the module's settings. */
package com.lorlanex.android.liveplatform;

public final class LiveConfig {
    private static ModuleConfig config;

    private LiveConfig() {
    }

    public static void a(ModuleConfig moduleConfig) {
        config = moduleConfig;
    }

    /** Live classes cannot be joined in this build, so no setting is kept; the builder keeps its one-letter setters. */
    public static class ModuleConfig {

        public static class Builder {
            public Builder a(String appId) { return this; }
            public Builder b(String imKey) { return this; }
            public Builder c(String signKey) { return this; }
            public Builder d(String wxAppId) { return this; }
            public Builder e(String wxAppIdForShare) { return this; }
            public Builder a(int value) { return this; }
            public Builder b(int value) { return this; }
            public Builder c(int value) { return this; }

            public ModuleConfig a() {
                return new ModuleConfig();
            }
        }
    }
}
