/*
 * Decodes the list of areas, each an int id and a name. Each DataBean can be parceled field by
 * field for passing between screens.
 */
package com.lorlanex.android.tiku.data.mockexam.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** The areas (provinces) a mock exam ranks by. */
public class MockSysAreaRes extends BaseRes {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This writes id and then name. createFromParcel reads them back in the same order, so
            // the two methods must change together or the values shift.
            dest.writeInt(id);
            dest.writeString(name);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // The bean is built with the default constructor and its private fields are set
                // directly. The creator may do this because it is nested inside DataBean.
                DataBean bean = new DataBean();
                bean.id = in.readInt();
                bean.name = in.readString();
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
