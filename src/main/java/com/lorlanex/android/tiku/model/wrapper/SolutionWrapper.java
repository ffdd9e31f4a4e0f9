/*
 * Carries one question of a solution page: its topics, the user's answers and the statistics keyed
 * by topic id, and its picture, audio and video lists. It passes between screens as a Parcelable
 * that simply wraps Java serialization. Both transient proxies, mContentProxy and the inherited
 * knowledgesProxy, are left out of that and arrive null.
 */
package com.lorlanex.android.tiku.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.RichText;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.model.UserQuestionAnswerStatistics;

import java.util.List;
import java.util.Map;

/** One question on a solution (analysis) page: the question, the user's answers and the statistics. */
public class SolutionWrapper extends BaseWrapper implements Parcelable {

    public long qId;
    public int qtype;
    public int is_multi;
    public String title;
    public String content;
    public List<Question.Topic> topics;
    public Map<Long, TopicAnswer> topicAnswers;
    public Map<Long, UserQuestionAnswerStatistics> statistics;
    public List<RichText> pic;
    public List<RichText> mp3;
    public List<RichText> video;
    public int index;
    public int total;
    /**
     * Starts true, so the solution part shows unless a caller turns it off.
     */
    public boolean showSolution = true;
    public transient ContentProxy mContentProxy;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors createFromParcel, which reads the one serialized object back and casts it.
        dest.writeSerializable(this);
    }

    public static final Creator<SolutionWrapper> CREATOR = new Creator<SolutionWrapper>() {
        @Override
        public SolutionWrapper createFromParcel(Parcel in) {
            return (SolutionWrapper) in.readSerializable();
        }

        @Override
        public SolutionWrapper[] newArray(int size) {
            return new SolutionWrapper[size];
        }
    };
}
