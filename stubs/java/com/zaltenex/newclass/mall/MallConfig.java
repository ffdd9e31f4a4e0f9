/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: the module's settings (none are needed by the plain mall screens). */
package com.zaltenex.newclass.mall;

public final class MallConfig {
    private static ModuleConfig config;

    private MallConfig() {
    }

    public static void a(ModuleConfig moduleConfig) {
        config = moduleConfig;
    }

    public static class ModuleConfig {

        public static class Builder {
            public Builder a(String wxAppId) { return this; }

            public ModuleConfig a() {
                return new ModuleConfig();
            }
        }
    }
}
