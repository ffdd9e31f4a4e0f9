/*
 * Carries the report data a solution page needs. It passes through a Parcel by writing the whole
 * object as one Serializable, so every non-transient field it reaches must also be Serializable.
 */
package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.HomeworkAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;

import java.io.Serializable;
import java.util.ArrayList;

/** What a report hands to the solution page; type 1 one question, 2 wrong ones, 3 all. */
public class DataToSolution implements Parcelable, Serializable {

    public int type;
    public int position;
    public ArrayList<Long> wrongIds;
    public ArrayList<ReportQuestionItem> gridItems;
    public Homeinfo homeinfo;
    public HomeworkAnswer homeworkAnswer;
    public PaperContent paperContent;
    public PaperUserAnswer paperUserAnswer;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The object is written whole. readSerializable in CREATOR then returns a new deserialized
        // object, not this instance.
        dest.writeSerializable(this);
    }

    public static final Creator<DataToSolution> CREATOR = new Creator<DataToSolution>() {
        @Override
        public DataToSolution createFromParcel(Parcel in) {
            return (DataToSolution) in.readSerializable();
        }

        @Override
        public DataToSolution[] newArray(int size) {
            return new DataToSolution[size];
        }
    };
}
