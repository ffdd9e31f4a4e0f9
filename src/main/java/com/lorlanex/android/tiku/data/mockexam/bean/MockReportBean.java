/*
 * Holds one mock-exam report: the paper and answer ids, the exam category, hand-in time and
 * minutes used, score figures, rank texts and flags. It also carries the wrong and all question id
 * lists, a per-question-type breakdown, and a recommended goods group. Every field is private and
 * has only a getter, so nothing in the class changes a value after decoding.
 */
package com.lorlanex.android.tiku.data.mockexam.bean;

import com.edu24.data.server.entity.GoodsGroupListBean;

import java.util.List;

/** The user's report of a mock exam: score, ranks, time and the result per question type. */
public class MockReportBean {

    private long paperId;
    private long userAnswerId;
    private String categoryName;
    private String categoryAlias;
    /** Hand-in time, ms since the epoch. */
    private long submitTime;
    /** Minutes used. */
    private int useTime;
    /**
     * Score, totals, accuracy, defeated share and the rank fields are all Strings. They are shown
     * as sent, and any arithmetic on them needs a parse first.
     */
    private String score;
    private String totalScore;
    private String topScore;
    private String accuracy;
    private String defeated;
    private String ranking;
    private String rankingForScore;
    private String rankingForTime;
    private String suggest;
    private String saying;
    /**
     * Read through isResit, next to allData; nothing here sets or derives it.
     */
    private boolean resit;
    /** True once every participant has handed in and the ranks are final. */
    private boolean allData;
    /**
     * wrongQuestionIdList and allQuestionIdList are both plain Long lists. A reader must handle a
     * null list when the reply leaves one out.
     */
    private List<Long> wrongQuestionIdList;
    private List<Long> allQuestionIdList;
    /**
     * This is the top level of the breakdown; each entry may hold further entries of the same
     * type.
     */
    private List<MockReportPaperDetail> myMockReportPaperDetailList;
    private GoodsGroupListBean goodsGroupListBean;

    public long getPaperId() {
        return paperId;
    }

    public long getUserAnswerId() {
        return userAnswerId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryAlias() {
        return categoryAlias;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public int getUseTime() {
        return useTime;
    }

    public String getScore() {
        return score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getTopScore() {
        return topScore;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getDefeated() {
        return defeated;
    }

    public String getRanking() {
        return ranking;
    }

    public String getRankingForScore() {
        return rankingForScore;
    }

    public String getRankingForTime() {
        return rankingForTime;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getSaying() {
        return saying;
    }

    public boolean isResit() {
        return resit;
    }

    public boolean isAllData() {
        return allData;
    }

    public List<Long> getWrongQuestionIdList() {
        return wrongQuestionIdList;
    }

    public List<Long> getAllQuestionIdList() {
        return allQuestionIdList;
    }

    public List<MockReportPaperDetail> getMyMockReportPaperDetailList() {
        return myMockReportPaperDetailList;
    }

    public GoodsGroupListBean getGoodsGroupListBean() {
        return goodsGroupListBean;
    }

    /** Right answers of one question type; a case question type holds its sub-types in the nested list. */
    public static class MockReportPaperDetail {
        private String qTypeName;
        private long totalNum;
        private long rightNum;
        /**
         * A recursive list of the same type. A walk over the breakdown has to descend into it and
         * stop where it is null or empty.
         */
        private List<MockReportPaperDetail> myMockReportPaperDetailList;

        public String getQTypeName() {
            return qTypeName;
        }

        public long getTotalNum() {
            return totalNum;
        }

        public long getRightNum() {
            return rightNum;
        }

        public List<MockReportPaperDetail> getMyMockReportPaperDetailList() {
            return myMockReportPaperDetailList;
        }
    }
}
