/* Stand-in for the maker's data module (com.edu24.data), not served: a WeChat course assistant (adviser, class group or official account). */
package com.edu24.data.server.wechatsale.entity;

import com.google.gson.Gson;

public class WechatSaleBean {

    private static final int TYPE_ADVISER = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_OFFICIAL_ACCOUNT = 3;

    private int type;
    private String name;
    private String secondCategoryName;
    /** Set when the page is opened from the "mine" tab; goes along in the JSON. */
    private boolean showInMine;

    public boolean isWechatGroup() {
        return type == TYPE_GROUP;
    }

    public boolean isOfficiaAccount() {
        return type == TYPE_OFFICIAL_ACCOUNT;
    }

    public String getName() {
        return name;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public void setShowInMine(boolean showInMine) {
        this.showInMine = showInMine;
    }

    /** This assistant as JSON, for handing on to the page that shows it. */
    public String getJsonString() {
        return new Gson().toJson(this);
    }
}
