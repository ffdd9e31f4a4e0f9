/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: a list item saying "empty", "failed" or "loading". */
package com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel;

import com.lorlanex.android.platform.model.Visitable;

public abstract class ItemDataExceptionModel implements Visitable {
    /** 1 empty, 2 failed, 3 loading. */
    public int status;
    /** The picture to show; 0 for the default of the status. */
    public int iconRes;
    /** The text to show; empty for the default of the status. */
    public String message;

    /** The picture and text shown when a model gives none. */
    public enum DefaultItemExceptionResource {
        EMPTY(android.R.drawable.ic_menu_info_details, "暂无数据"),
        ERROR(android.R.drawable.ic_dialog_alert, "加载失败，点击重试");

        private final int iconRes;
        private final String message;

        DefaultItemExceptionResource(int iconRes, String message) {
            this.iconRes = iconRes;
            this.message = message;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getMessage() {
            return message;
        }
    }
}
