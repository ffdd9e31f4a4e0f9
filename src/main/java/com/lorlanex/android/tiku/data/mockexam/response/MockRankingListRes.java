/*
 * Decodes the top of each subject's ranking. data holds one DataBean per subject with its category
 * id, name and a list of MockRankingListBean entries, each a user name and a score string.
 */
package com.lorlanex.android.tiku.data.mockexam.response;

import com.lorlanex.android.tiku.data.mockexam.bean.MockRankingListBean;
import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** The top of each subject's ranking in a mock exam. */
public class MockRankingListRes extends BaseRes {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int categoryId;
        private String categoryName;
        private List<MockRankingListBean> mockRankingList;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<MockRankingListBean> getMockRankingList() {
            return mockRankingList;
        }
    }
}
