/* Stand-in for the maker's data module (com.edu24.data), not served: the places in the app that offer a WeChat course assistant. */
package com.edu24.data.server.wechatsale.entity;

public enum WechatSaleModule {
    MODULE_TK_SY("tk_sy"),
    MODULE_TKOTHER_SY("tkother_sy"),
    MODULE_TK_XZKSYX("tk_xzksyx"),
    MODULE_TKOTHER_XZKSYX("tkother_xzksyx"),
    MODULE_TK_GRZX("tk_grzx"),
    MODULE_TKOTHER_GRZX("tkother_grzx");

    private final String wechatModule;

    WechatSaleModule(String wechatModule) {
        this.wechatModule = wechatModule;
    }

    public String getWechatModule() {
        return wechatModule;
    }
}
