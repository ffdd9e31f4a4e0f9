/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: the module's settings. */
package com.lorlanex.android.account;

import android.content.Context;

public class ModuleConfig {
    /** The application context the local account store lives in. */
    public final Context context;

    private ModuleConfig(Context context) {
        this.context = context;
    }

    /**
     * Keeps the builder's one-letter setters. A local sign-in needs only the context; the keys, URLs and device
     * details the real service would use are accepted and not kept.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder a(String appId) { return this; }
        public Builder b(String appKey) { return this; }
        public Builder c(String appSecret) { return this; }
        public Builder d(String appVersion) { return this; }
        public Builder e(String deviceId) { return this; }
        public Builder f(String deviceInfoJson) { return this; }
        public Builder g(String oneKeyLoginSecret) { return this; }
        public Builder h(String deviceModel) { return this; }
        public Builder i(String privacyUrl) { return this; }
        public Builder j(String userAgent) { return this; }
        public Builder k(String userProtocolUrl) { return this; }
        public Builder l(String wxAppId) { return this; }
        public Builder m(String wxAppSecret) { return this; }
        public Builder a(boolean flag) { return this; }
        public Builder a(int loginType) { return this; }

        public ModuleConfig a() {
            return new ModuleConfig(context);
        }
    }
}
