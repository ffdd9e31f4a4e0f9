/*
 * Maps the weak knowledge point response: a list of beans, each holding a knowledge id, its name
 * and a whole-number right-answer percentage.
 */
package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** The knowledge points the user answers worst, with their right-answer percentage. */
public class WeakKnowledgeListRes extends BaseRes {

    /**
     * May be null; ReportPresenter treats null as an empty list.
     */
    public List<WeakKnowledgeDataBean> data;

    public List<WeakKnowledgeDataBean> getData() {
        return data;
    }

    public static class WeakKnowledgeDataBean {
        private long knowledgeId;
        private String knowledgeName;
        private int rightPercent;

        public long getKnowledgeId() {
            return knowledgeId;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        /**
         * ReportPresenter sorts the list by this value, lowest first.
         */
        public int getRightPercent() {
            return rightPercent;
        }
    }
}
