package com.lorlanex.android.tiku.model;

import java.util.List;

/** One page of the comments on a goods group (course), and how many there are. */
public class CourseComent {

    public int total;
    public List<GoodsEvalsBean> goodsEvals;

    public static class GoodsEvalsBean {
        public String uName;
        public String evaluation;
        /** ms since the epoch. */
        public long updateDate;
        public float star;
        public String commentReply;
        /**
         * Up to three pictures, one per field, and each may be null.
         */
        public String commentPic1;
        public String commentPic2;
        public String commentPic3;
    }
}
