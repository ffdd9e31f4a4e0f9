/*
 * Holds a parsed paper. paper_info is the head, and question_list wraps group_list, where each
 * Group has a name, a description and the ids of its questions.
 */
package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.PaperInfo;

import java.io.Serializable;
import java.util.List;

/** A paper: its head data and its question groups. */
public class PaperContent implements Serializable {

    public PaperInfo paper_info;
    public QuestionList question_list;

    public static class QuestionList implements Serializable {
        public List<Group> group_list;
    }

    public static class Group implements Serializable {
        public String group_name;
        public String group_desc;
        public List<Long> question_id_list;
    }
}
