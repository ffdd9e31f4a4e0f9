/*
 * Carries a server answer whose data is a list of question-type groups. Each group holds a type
 * code, a type name, a total and the ids of its questions. Success and message come from the
 * inherited status check.
 */
package com.lorlanex.android.tiku.data.response;

import java.util.List;

/** The user's wrong questions of a box, grouped by question type. */
public class WrongQuestionTypeListRes extends BaseRes {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int typeCode;
        private String typeName;
        private int total;
        private List<Long> questionIds;

        public int getTypeCode() {
            return typeCode;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getTotal() {
            return total;
        }

        public List<Long> getQuestionIds() {
            return questionIds;
        }
    }
}
