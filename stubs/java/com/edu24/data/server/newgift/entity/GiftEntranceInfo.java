/* Stand-in for the maker's data module (com.edu24.data), not served: the new-student gift entrance (page, picture, animation). */
package com.edu24.data.server.newgift.entity;

public class GiftEntranceInfo {

    private String url;
    private String imgUrl;
    private String jsonUrl;

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
