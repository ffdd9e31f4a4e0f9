package com.lorlanex.android.tiku.model;

import java.util.Map;

/** What is known of one question for its solution page: the user's answers and all users' figures, per topic id. */
public class QuestionStatistic {
    public long qId;
    /**
     * Both maps are keyed by topic id, and a topic may be missing from either.
     */
    public Map<Long, TopicAnswer> topicAnswers;
    public Map<Long, UserQuestionAnswerStatistics> statistics;
}
