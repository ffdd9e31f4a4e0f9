/*
 * Decodes a mock exam's ranking reply. data holds one MockRankingListDetail per subject, with the
 * user's alias, picture, name, score, ranking and time as strings plus the ranked entries. Each
 * detail can travel as a Parcelable, but it parcels by running itself through Java serialization
 * rather than writing fields one by one.
 */
package com.lorlanex.android.tiku.data.mockexam.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.data.mockexam.bean.MockRankingListBean;
import com.lorlanex.android.tiku.data.response.BaseRes;

import java.io.Serializable;
import java.util.List;

/** A mock exam's full ranking per subject, with the user's own place in each. */
public class MockRankingListDetailRes extends BaseRes {

    public List<MockRankingListDetail> data;

    public List<MockRankingListDetail> getData() {
        return data;
    }

    /** One subject: the user's own result and the ranking list. */
    public static class MockRankingListDetail implements Parcelable, Serializable {
        private String categoryAlias;
        private String headPic;
        private String userName;
        private String score;
        private String ranking;
        private String useTime;
        private List<MockRankingListBean> mockRankingList;

        public String getCategoryAlias() {
            return categoryAlias;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getUserName() {
            return userName;
        }

        public String getScore() {
            return score;
        }

        public String getRanking() {
            return ranking;
        }

        /** Minutes used. */
        public String getUseTime() {
            return useTime;
        }

        public List<MockRankingListBean> getMockRankingList() {
            return mockRankingList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The whole object, mockRankingList included, goes through Java serialization. This
            // only works because MockRankingListBean is Serializable and the list instance must be
            // too, so a field of a non-serializable type would make parceling fail.
            dest.writeSerializable(this);
        }

        public static final Creator<MockRankingListDetail> CREATOR = new Creator<MockRankingListDetail>() {
            @Override
            public MockRankingListDetail createFromParcel(Parcel in) {
                // This reads back the object that writeToParcel wrote and casts it. The cast holds
                // because this creator only reads parcels written by this class.
                return (MockRankingListDetail) in.readSerializable();
            }

            @Override
            public MockRankingListDetail[] newArray(int size) {
                return new MockRankingListDetail[size];
            }
        };
    }
}
