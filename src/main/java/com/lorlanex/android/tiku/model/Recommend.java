package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A recommended course: prices, schedule, marketing figures and its introductions. */
public class Recommend implements Parcelable, Serializable {

    public int groupId;
    public String lessonName;
    public String timeArrange;
    /**
     * The boxed prices may be null, so check before unboxing.
     */
    public Double price;
    public Double oldPrice;
    /** End of a limited-time discount, ms since the epoch; 0 when none. */
    public long endTime;
    /** 0 no marketing line, 1 show buyers, 2 show places left. */
    public Integer marketingOpt;
    public int purchaser;
    public int stock;
    public String lessonIntroduce;
    public String curriculumSchedule;
    public String teacherIntroduce;
    public String shareImg;

    public boolean isDiscountedLimit() {
        // Uses the device clock. A value of 0 or a past end means no discount is running.
        return endTime > System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one Serializable, so every field must be Serializable.
        dest.writeSerializable(this);
    }

    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel in) {
            return (Recommend) in.readSerializable();
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };
}
