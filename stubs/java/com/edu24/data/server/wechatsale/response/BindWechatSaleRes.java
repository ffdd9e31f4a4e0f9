/* Stand-in for the maker's data module (com.edu24.data), not served: the answer to binding a WeChat course assistant. */
package com.edu24.data.server.wechatsale.response;

import com.edu24.data.server.response.BaseRes;
import com.edu24.data.server.wechatsale.entity.WechatSaleBean;

public class BindWechatSaleRes extends BaseRes<BindWechatSaleRes.BindWechatSaleBean> {

    public static class BindWechatSaleBean {

        private WechatSaleBean wechatSaleBean;
        /** True the first time this user is bound to this assistant. */
        private boolean first;
        private String wechatSaleModule;

        public WechatSaleBean getWechatSaleBean() {
            return wechatSaleBean;
        }

        public boolean isFirst() {
            return first;
        }

        public String getWechatSaleModule() {
            return wechatSaleModule;
        }
    }
}
