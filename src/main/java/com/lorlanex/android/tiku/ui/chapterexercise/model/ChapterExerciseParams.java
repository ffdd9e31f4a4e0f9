/*
 * Carries the starting point of a chapter exercise between screens as a Parcelable: the ids and
 * names of the box, material, chapter, section and knowledge point, plus a target chapter id and a
 * chapter type. A Parcel stores no field names, so the parcel constructor and writeToParcel must
 * use the same order and types.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Where a chapter exercise starts: box, material and the chapter/section/knowledge point chosen. */
public class ChapterExerciseParams implements Parcelable {

    public long boxId;
    public long materialId;
    public long chapterId;
    public String chapterName;
    public long sectionId;
    public String sectionName;
    public long knowledgeId;
    public String knowledgeName;
    /**
     * This is an int, unlike the long chapterId, and it is written with writeInt, so changing its
     * type means changing both parcel methods.
     */
    public int targetChapterId;
    public int chapterType;

    public ChapterExerciseParams() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes, so a new field must go at the same
     * position in both methods.
     */
    protected ChapterExerciseParams(Parcel in) {
        boxId = in.readLong();
        materialId = in.readLong();
        chapterId = in.readLong();
        chapterName = in.readString();
        sectionId = in.readLong();
        sectionName = in.readString();
        knowledgeId = in.readLong();
        knowledgeName = in.readString();
        targetChapterId = in.readInt();
        chapterType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(boxId);
        dest.writeLong(materialId);
        dest.writeLong(chapterId);
        dest.writeString(chapterName);
        dest.writeLong(sectionId);
        dest.writeString(sectionName);
        dest.writeLong(knowledgeId);
        dest.writeString(knowledgeName);
        dest.writeInt(targetChapterId);
        dest.writeInt(chapterType);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild the object from an Intent or Bundle; it delegates to the
     * protected parcel constructor.
     */
    public static final Creator<ChapterExerciseParams> CREATOR = new Creator<ChapterExerciseParams>() {
        @Override
        public ChapterExerciseParams createFromParcel(Parcel in) {
            return new ChapterExerciseParams(in);
        }

        @Override
        public ChapterExerciseParams[] newArray(int size) {
            return new ChapterExerciseParams[size];
        }
    };
}
