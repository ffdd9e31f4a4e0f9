package com.lorlanex.android.tiku.dataconverter;

import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Prepares loaded questions for the answering pages and turns the user's answers into what the server scores.
 * Option answers are the options' letters ("A", "B", ...), in the order of the options.
 */
public class ExerciseDataConverter {

    /**
     * Indexed by qtype, so the order must follow the qtype numbering; a qtype outside 0..6 gets
     * "".
     */
    private static final String[] TYPE_TAGS = {"单选题", "多选题", "不定项", "判断题", "填空题", "简答题", "案例题"};

    /** The label shown before a question's statement for its type (qtype 0..6). */
    public static String getQuestionTypeTag(int qtype) {
        return qtype >= 0 && qtype < TYPE_TAGS.length ? TYPE_TAGS[qtype] : "";
    }

    /**
     * Completes a loaded question: lists present, every topic knows its question, options carry their letters.
     */
    public static void convertQuestion(Question question) {
        if (question == null) {
            return;
        }
        if (question.topic_list == null) {
            question.topic_list = new ArrayList<>();
        }
        for (Question.Topic topic : question.topic_list) {
            // Every topic gets its parent question's id, so a topic can be tied back to its
            // question once it is handled on its own.
            topic.q_id = question.id;
            if (topic.option_list == null) {
                topic.option_list = new ArrayList<>();
            }
            for (int i = 0; i < topic.option_list.size(); i++) {
                Question.Option option = topic.option_list.get(i);
                // Only options the server left without a letter get one, taken from their
                // position: index 0 gives "A" and index 2 gives "C". A letter the server already
                // set is kept.
                if (option.seq == null || option.seq.length() == 0) {
                    option.seq = letter(i);
                }
            }
        }
    }

    /** Sets the topic's option answers to the letters of the chosen option indexes, in option order. */
    public static void fillOptionAnswers(QuestionWrapper.Answer answer, List<Integer> chosen) {
        if (answer == null) {
            return;
        }
        // Works on a copy, so the caller's list is not reordered. A null list gives an empty one,
        // so optionAnswers ends up empty rather than null.
        List<Integer> sorted = new ArrayList<>(chosen == null ? Collections.<Integer>emptyList() : chosen);
        // Sorting puts the letters in option order whatever order the options were tapped in: [2,
        // 0, 2] gives ["A", "C"].
        Collections.sort(sorted);
        List<String> letters = new ArrayList<>();
        for (Integer index : sorted) {
            // Negative indexes are dropped, and an index that appears twice yields its letter
            // once.
            if (index != null && index >= 0 && !letters.contains(letter(index))) {
                letters.add(letter(index));
            }
        }
        answer.optionAnswers = letters;
    }

    /** The option indexes of option-answer letters (a list the caller may change). */
    public static List<Integer> parseOptionAnswers(List<String> optionAnswers) {
        List<Integer> indexes = new ArrayList<>();
        if (optionAnswers != null) {
            for (String s : optionAnswers) {
                // Only single-character entries count, and they are upper-cased first, so "c"
                // gives 2. A character before 'A' gives a negative index and is dropped.
                if (s != null && s.trim().length() == 1) {
                    int index = Character.toUpperCase(s.trim().charAt(0)) - 'A';
                    if (index >= 0 && !indexes.contains(index)) {
                        indexes.add(index);
                    }
                }
            }
        }
        return indexes;
    }

    /**
     * The answers to submit, a JSON array with one entry per topic of the loaded questions:
     * {"question_id", "topic_id", "qtype", "answer": [letters or filled blanks; empty when not answered]}.
     */
    public static String buildAnswerData(List<QuestionWrapper> questions) {
        JSONArray array = new JSONArray();
        if (questions == null) {
            return array.toString();
        }
        try {
            for (QuestionWrapper wrapper : questions) {
                // Only pages of type 0 with answers add entries; other page types are skipped.
                if (wrapper == null || wrapper.type != 0 || wrapper.answers == null) {
                    continue;
                }
                for (QuestionWrapper.Answer answer : wrapper.answers) {
                    if (answer == null) {
                        continue;
                    }
                    JSONArray values = new JSONArray();
                    // Option letters take precedence over blanks. Blanks are sent only when the
                    // answer reports hasAnswer(). Otherwise the entry is still written with an
                    // empty "answer", so every topic appears.
                    if (answer.optionAnswers != null && !answer.optionAnswers.isEmpty()) {
                        for (String s : answer.optionAnswers) {
                            values.put(s);
                        }
                    } else if (answer.hasAnswer() && answer.blankAnswers != null) {
                        for (String s : answer.blankAnswers) {
                            // A null blank is sent as "", so the blank values stay aligned with
                            // their positions.
                            values.put(s == null ? "" : s.trim());
                        }
                    }
                    JSONObject item = new JSONObject();
                    // A questionId of 0 on the answer counts as unset, and the page's question id
                    // is used instead.
                    item.put("question_id", answer.questionId != 0 ? answer.questionId : wrapper.questionId);
                    item.put("topic_id", answer.topicId);
                    item.put("qtype", answer.qtype);
                    item.put("answer", values);
                    array.put(item);
                }
            }
        } catch (JSONException e) {
            // Turned into an unchecked exception, so callers do not have to handle JSONException.
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    /** How many questions the paper holds (over all its groups). */
    public static int countTopics(PaperContent paperContent) {
        int count = 0;
        if (paperContent != null && paperContent.question_list != null
                && paperContent.question_list.group_list != null) {
            for (PaperContent.Group group : paperContent.question_list.group_list) {
                if (group.question_id_list != null) {
                    // Counts the ids as listed, so an id that appears in two groups is counted
                    // twice.
                    count += group.question_id_list.size();
                }
            }
        }
        return count;
    }

    /** The question pages whose question has not been loaded yet, by question id, in page order. */
    public static Map<Long, QuestionWrapper> findUnloadedQuestions(List<QuestionWrapper> questions) {
        // LinkedHashMap keeps page order. A repeated question id keeps its first position but maps
        // to the last of its pages.
        Map<Long, QuestionWrapper> map = new LinkedHashMap<>();
        if (questions != null) {
            for (QuestionWrapper wrapper : questions) {
                if (wrapper != null && wrapper.type == 0 && wrapper.question == null) {
                    map.put(wrapper.questionId, wrapper);
                }
            }
        }
        return map;
    }

    private static String letter(int index) {
        // Maps 0 to "A" and 25 to "Z"; larger indexes give characters past 'Z'.
        return String.valueOf((char) ('A' + index));
    }
}
