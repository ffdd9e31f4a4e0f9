/*
 * Places one question in a report's answer card by group and position, with its result. It passes
 * through a Parcel by serializing itself whole.
 */
package com.lorlanex.android.tiku.model.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** One cell of a report's answer card; isCorrect: -1 not answered, 0 wrong, 1 not judged, 2 right. */
public class ReportQuestionItem implements Parcelable, Serializable {

    public long questionId;
    public int groupIndex;
    public String groupName;
    public int childIndex;
    public int isCorrect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Paired with readSerializable in CREATOR, so the receiving side gets a deserialized copy.
        dest.writeSerializable(this);
    }

    public static final Creator<ReportQuestionItem> CREATOR = new Creator<ReportQuestionItem>() {
        @Override
        public ReportQuestionItem createFromParcel(Parcel in) {
            return (ReportQuestionItem) in.readSerializable();
        }

        @Override
        public ReportQuestionItem[] newArray(int size) {
            return new ReportQuestionItem[size];
        }
    };
}
