package com.lorlanex.android.tiku.dataconverter;

import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds the solution pages' models from the questions, the user's answers and all users' statistics. */
public class SolutionDataConverter {

    /** One solution page per question, holding the user's topic answers and the answer statistics. */
    public static ArrayList<SolutionWrapper> toSolutionList(Map<Long, QuestionStatistic> statistics) {
        ArrayList<SolutionWrapper> list = new ArrayList<>();
        if (statistics != null) {
            // Pages follow the map's iteration order and are not numbered here; sortByIds orders
            // and numbers them.
            for (QuestionStatistic statistic : statistics.values()) {
                SolutionWrapper wrapper = new SolutionWrapper();
                wrapper.qId = statistic.qId;
                wrapper.topicAnswers = statistic.topicAnswers;
                wrapper.statistics = statistic.statistics;
                list.add(wrapper);
            }
        }
        return list;
    }

    /**
     * The pages in the order of the ids (pages without an id left out), numbered: {List<SolutionWrapper>,
     * Map<Long, SolutionWrapper> by question id}.
     */
    public static Object[] sortByIds(List<SolutionWrapper> solutions, List<Long> ids) {
        Map<Long, SolutionWrapper> byId = new HashMap<>();
        if (solutions != null) {
            for (SolutionWrapper wrapper : solutions) {
                // If two pages share a qId, the later one replaces the earlier one.
                byId.put(wrapper.qId, wrapper);
            }
        }
        List<SolutionWrapper> sorted = new ArrayList<>();
        Map<Long, SolutionWrapper> map = new HashMap<>();
        if (ids != null) {
            for (Long id : ids) {
                SolutionWrapper wrapper = byId.get(id);
                // An id that is repeated gets one page, at its first position. Ids with no page
                // are skipped.
                if (wrapper != null && !map.containsKey(id)) {
                    sorted.add(wrapper);
                    map.put(id, wrapper);
                }
            }
        }
        // index is 1-based and total is the same on every page: three pages give 1/3, 2/3 and 3/3.
        for (int i = 0; i < sorted.size(); i++) {
            sorted.get(i).index = i + 1;
            sorted.get(i).total = sorted.size();
        }
        return new Object[]{sorted, map};
    }

    /** Puts the loaded questions' content into their solution pages. */
    public static void mergeQuestions(List<Question> questions, Map<Long, SolutionWrapper> solutions, String title,
            boolean showSolution) {
        if (questions == null || solutions == null) {
            return;
        }
        for (Question question : questions) {
            // Questions without a page are skipped, and they are left unconverted.
            SolutionWrapper wrapper = solutions.get(question.id);
            if (wrapper == null) {
                continue;
            }
            // Converted before it is shared, so the page's topics carry their question id and
            // option letters.
            ExerciseDataConverter.convertQuestion(question);
            wrapper.qtype = question.qtype;
            wrapper.is_multi = question.is_multi;
            wrapper.title = title;
            wrapper.content = question.content;
            // The page holds the question's own topic list, not a copy.
            wrapper.topics = question.topic_list;
            wrapper.pic = question.pics;
            wrapper.mp3 = question.mp3s;
            wrapper.video = question.videos;
            wrapper.showSolution = showSolution;
        }
    }

    /** The text shown for a knowledge point. */
    public static String convertKnowledgePoint(KnowledgePoint point) {
        return point == null || point.name == null ? "" : point.name;
    }
}
