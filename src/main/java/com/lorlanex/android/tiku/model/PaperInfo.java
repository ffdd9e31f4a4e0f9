package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The head data of a paper (past paper, essence chapter or mock exam). */
public class PaperInfo implements Parcelable, Serializable {

    public String id;
    public String title;
    public int type;
    public long sch_id;
    public long category_id;
    public int paper_year;
    public int answer_time;
    public int total;
    public int is_lock;
    /** When the paper opens, in ms since the epoch; 0 means it is open. */
    public long open_time;

    public boolean isUnOpen() {
        // Uses the device clock. A value of 0 or any past time counts as open.
        return open_time > System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one Serializable and is read back as a new copy.
        dest.writeSerializable(this);
    }

    public static final Creator<PaperInfo> CREATOR = new Creator<PaperInfo>() {
        @Override
        public PaperInfo createFromParcel(Parcel in) {
            return (PaperInfo) in.readSerializable();
        }

        @Override
        public PaperInfo[] newArray(int size) {
            return new PaperInfo[size];
        }
    };
}
