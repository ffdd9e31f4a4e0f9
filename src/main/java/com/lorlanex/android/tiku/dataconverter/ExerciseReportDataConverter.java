package com.lorlanex.android.tiku.dataconverter;

import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.model.view.ReportArc;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.HomeworkAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The report of an answered exercise or paper: per question whether the user got it right (all its topics right),
 * wrong (a topic wrong), answered but not judged, or left it; the counts, the score and the answer-card grid.
 */
public class ExerciseReportDataConverter {

    /** Grid item states (ReportQuestionItem.isCorrect). */
    private static final int UNANSWERED = -1;
    /**
     * WRONG, NOT_JUDGED and RIGHT have the same values as the is_right codes 0, 1 and 2. The grid
     * reads these values from isCorrect.
     */
    private static final int WRONG = 0;
    private static final int NOT_JUDGED = 1;
    private static final int RIGHT = 2;

    private Homeinfo homeinfo;
    private HomeworkAnswer homeworkAnswer;
    private PaperContent paperContent;
    private PaperUserAnswer paperUserAnswer;
    private final String title;
    private final ArrayList<ReportQuestionItem> gridItems = new ArrayList<>();

    /** An exercise's report: its questions and the user's answers. */
    public ExerciseReportDataConverter(HomeworkAnswer homeworkAnswer, Homeinfo homeinfo, String title) {
        this.homeworkAnswer = homeworkAnswer;
        this.homeinfo = homeinfo;
        // The exercise's own name is preferred; the passed title is used only when that name is
        // missing or empty.
        this.title = homeinfo != null && homeinfo.name != null && homeinfo.name.length() > 0 ? homeinfo.name : title;
        Map<Long, Integer> states = states(homeworkAnswer == null ? null : homeworkAnswer.answer_detail);
        if (homeinfo != null && homeinfo.question_id_list != null) {
            // An exercise is a single group with index 0, numbered from 0.
            addGroup(0, this.title, homeinfo.question_id_list, states, 0);
        }
    }

    /** A paper's report: its question groups and the user's answer sheet. */
    public ExerciseReportDataConverter(PaperContent paperContent, PaperUserAnswer paperUserAnswer) {
        this.paperContent = paperContent;
        this.paperUserAnswer = paperUserAnswer;
        // The title is null when paper_info is present but has no title.
        this.title = paperContent != null && paperContent.paper_info != null ? paperContent.paper_info.title : "";
        Map<Long, Integer> states = states(paperUserAnswer == null ? null : paperUserAnswer.answer_detail);
        if (paperContent != null && paperContent.question_list != null
                && paperContent.question_list.group_list != null) {
            // Numbering runs on across groups: groups of 3 and 2 questions get childIndex 0..2 and
            // 3..4. groupIndex counts groups without a question list too, so group indexes can
            // skip.
            int number = 0;
            List<PaperContent.Group> groups = paperContent.question_list.group_list;
            for (int i = 0; i < groups.size(); i++) {
                PaperContent.Group group = groups.get(i);
                if (group.question_id_list != null) {
                    addGroup(i, group.group_name, group.question_id_list, states, number);
                    number += group.question_id_list.size();
                }
            }
        }
    }

    private void addGroup(int groupIndex, String groupName, List<Long> questionIds, Map<Long, Integer> states,
            int firstNumber) {
        for (int i = 0; i < questionIds.size(); i++) {
            ReportQuestionItem item = new ReportQuestionItem();
            item.questionId = questionIds.get(i);
            item.groupIndex = groupIndex;
            item.groupName = groupName;
            item.childIndex = firstNumber + i;
            // A question with no topic result at all is shown as unanswered.
            Integer state = states.get(item.questionId);
            item.isCorrect = state == null ? UNANSWERED : state;
            gridItems.add(item);
        }
    }

    /** Each question's state from its topics' results (is_right: -1 not answered, 0 wrong, 1 not judged, 2 right). */
    private static Map<Long, Integer> states(List<TopicAnswer> answers) {
        Map<Long, Integer> states = new HashMap<>();
        if (answers == null) {
            return states;
        }
        for (TopicAnswer answer : answers) {
            int topicState;
            // Any is_right other than 0, 1 or 2 is treated as not answered.
            switch (answer.is_right) {
                case 0:
                    topicState = WRONG;
                    break;
                case 1:
                    topicState = NOT_JUDGED;
                    break;
                case 2:
                    topicState = RIGHT;
                    break;
                default:
                    topicState = UNANSWERED;
            }
            Integer state = states.get(answer.question_id);
            // The first topic result sets the question's state; each later one is combined into
            // it.
            states.put(answer.question_id, state == null ? topicState : combine(state, topicState));
        }
        return states;
    }

    /** A question is wrong if a topic is wrong, right only if every topic is right. */
    private static int combine(int a, int b) {
        // Symmetric in a and b. RIGHT with RIGHT gives RIGHT. RIGHT with UNANSWERED gives WRONG,
        // so a partly answered question counts as wrong. RIGHT with NOT_JUDGED gives NOT_JUDGED.
        if (a == WRONG || b == WRONG) {
            return WRONG;
        }
        if (a == b) {
            return a;
        }
        if (a == UNANSWERED || b == UNANSWERED) {
            return WRONG;
        }
        return NOT_JUDGED;
    }

    public ReportArc getReportArc(boolean isHomework) {
        ReportArc arc = new ReportArc();
        arc.total = gridItems.size();
        for (ReportQuestionItem item : gridItems) {
            // Not-judged and unanswered questions count only in the total.
            if (item.isCorrect == RIGHT) {
                arc.correct++;
            } else if (item.isCorrect == WRONG) {
                arc.wrong++;
            }
        }
        // Only a paper has a score; homework always reports 0.
        arc.score = isHomework || paperUserAnswer == null ? 0 : paperUserAnswer.score;
        return arc;
    }

    public ArrayList<ReportQuestionItem> getGridItems() {
        // Returns the live list, so a caller's changes to it change this report.
        return gridItems;
    }

    /** The questions the user got wrong, in order. */
    public ArrayList<Long> getWrongIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (ReportQuestionItem item : gridItems) {
            // Unanswered questions are not included; only those in the WRONG state are.
            if (item.isCorrect == WRONG) {
                ids.add(item.questionId);
            }
        }
        return ids;
    }

    /** Every question's id, as a comma list. */
    public String getQuestionIds() {
        StringBuilder sb = new StringBuilder();
        for (ReportQuestionItem item : gridItems) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item.questionId);
        }
        return sb.toString();
    }

    /** Where the item's question stands among all questions. */
    public int getPosition(ReportQuestionItem item) {
        for (int i = 0; i < gridItems.size(); i++) {
            // When no item matches, 0 is returned, which is the same as the first item's position.
            if (gridItems.get(i).questionId == item.questionId) {
                return i;
            }
        }
        return 0;
    }

    /** The paper's score the user may expect in the exam: the score of this sheet. */
    public double getForecastScore() {
        // Unlike getReportArc, this ignores whether the report is for homework.
        return paperUserAnswer == null ? 0 : paperUserAnswer.score;
    }

    public String getTitle() {
        return title;
    }

    public Homeinfo getHomeinfo() {
        return homeinfo;
    }

    public HomeworkAnswer getHomeworkAnswer() {
        return homeworkAnswer;
    }

    public PaperContent getPaperContent() {
        return paperContent;
    }

    public PaperUserAnswer getPaperUserAnswer() {
        return paperUserAnswer;
    }
}
