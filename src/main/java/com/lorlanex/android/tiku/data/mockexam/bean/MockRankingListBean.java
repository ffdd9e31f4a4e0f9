package com.lorlanex.android.tiku.data.mockexam.bean;

import java.io.Serializable;

/** One user's place in a mock exam ranking. */
public class MockRankingListBean implements Serializable {

    private String userName;
    /**
     * The score stays text. Parse it before comparing or sorting.
     */
    private String score;

    public String getUserName() {
        return userName;
    }

    public String getScore() {
        return score;
    }
}
