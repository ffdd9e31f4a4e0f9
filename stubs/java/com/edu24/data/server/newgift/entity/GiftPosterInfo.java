/* Stand-in for the maker's data module (com.edu24.data), not served: the poster shared for a new-student gift course. */
package com.edu24.data.server.newgift.entity;

import java.util.List;

public class GiftPosterInfo {

    private String url;
    private String qrcodeUrl;
    private double goodsPrice;
    private String name;
    private String summary;
    private String secondCategoryName;
    private List<String> brightSpotList;
    private UserBean user;

    public String getUrl() {
        return url;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public List<String> getBrightSpotList() {
        return brightSpotList;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {

        private String faceUrl;
        private String nickName;

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
