package com.lorlanex.android.tiku.ui.active.response;

import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** The goods that activate a question box, each with its type, prices and whether the user holds it. */
public class QuestionBoxGoodsRes extends BaseRes {

    /**
     * This is null when the response carries no list. ActivePresenterImpl then reports no groups.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Fields are filled by JSON parsing. A missing activeStatus stays 0 (not activated), and the
     * prices stay strings exactly as received.
     */
    public static class DataBean {
        private String typeName;
        private String title;
        private String activityDesc;
        private int activeStatus;
        private String discountPrice;
        private String oriPrice;

        public String getTypeName() {
            return typeName;
        }

        public String getTitle() {
            return title;
        }

        public String getActivityDesc() {
            return activityDesc;
        }

        /** 1 when the user has activated it. */
        public int getActiveStatus() {
            return activeStatus;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getOriPrice() {
            return oriPrice;
        }
    }
}
