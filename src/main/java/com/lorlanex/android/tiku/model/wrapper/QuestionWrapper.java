/*
 * Carries one question through an answering page and between screens. It holds the question, the
 * user's answers per topic, judged answers and statistics keyed by topic id, and settings for how
 * the page shows them. hasAnswers scans the Answer list for any topic with a chosen option or a
 * filled blank. As a Parcelable it only wraps Java serialization, so transient fields inherited
 * from BaseWrapper, such as knowledgesProxy, arrive null on the other side.
 */
package com.lorlanex.android.tiku.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.model.UserQuestionAnswerStatistics;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** One question on an answering page with the user's answers and how it is shown. */
public class QuestionWrapper extends BaseWrapper implements Parcelable {

    public long questionId;
    public Question question;
    public List<Answer> answers;
    public Map<Long, TopicAnswer> topicAnswers;
    public Map<Long, UserQuestionAnswerStatistics> statistics;
    public int isShowAnswer;
    public boolean isShowUserAnswerResult;
    public int startTopicIndex;
    public int topicTotalCount;
    public String titleName;
    public int type;
    public PaperContent.Group group;
    public int groupIndex;

    /** True when the user gave an answer to at least one topic. */
    public boolean hasAnswers() {
        // A missing answer list counts as unanswered, and null entries in the list are skipped.
        if (answers == null) {
            return false;
        }
        for (Answer answer : answers) {
            if (answer != null && answer.hasAnswer()) {
                return true;
            }
        }
        return false;
    }

    /** The user's answer to one topic: chosen options or filled blanks. */
    public static class Answer implements Serializable {
        public long questionId;
        public long topicId;
        /** The topic's number on the page. */
        public int questionIndex;
        public int qtype;
        public List<String> optionAnswers;
        public String[] blankAnswers;

        public boolean hasAnswer() {
            // Any chosen option is enough, even when the blanks are empty.
            if (optionAnswers != null && optionAnswers.size() > 0) {
                return true;
            }
            if (blankAnswers != null) {
                for (String s : blankAnswers) {
                    // Blanks that hold only spaces do not count: {" ", null} gives false and {" ",
                    // "x"} gives true.
                    if (s != null && s.trim().length() > 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object graph goes through Java serialization, so every non-transient field,
        // including the nested Answer list, must be serializable. createFromParcel reads the
        // object back with a cast.
        dest.writeSerializable(this);
    }

    public static final Creator<QuestionWrapper> CREATOR = new Creator<QuestionWrapper>() {
        @Override
        public QuestionWrapper createFromParcel(Parcel in) {
            return (QuestionWrapper) in.readSerializable();
        }

        @Override
        public QuestionWrapper[] newArray(int size) {
            return new QuestionWrapper[size];
        }
    };
}
