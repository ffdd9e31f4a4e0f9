/*
 * A serializable bank question with nested topics and options. Its ContentProxy fields are
 * transient, so they come back null after deserialization and must be rebuilt from the content
 * strings.
 */
package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/** A question of the bank: its statement, its topics (sub-questions) and their options. */
public class Question implements Serializable {

    public long id;
    public String title;
    public int qtype;
    public int is_multi;
    public String content;
    public List<Topic> topic_list;
    public List<RichText> pics;
    public List<RichText> mp3s;
    public List<RichText> videos;
    public transient ContentProxy contentProxy;

    public static class Topic implements Serializable {
        public long id;
        /** The question the topic belongs to. */
        public long q_id;
        public int qtype;
        public String content;
        public List<Option> option_list;
        public String answer_option;
        public String analysis_text;
        /**
         * Each part (content, answer, analysis) has its own proxy, so each HTML string is parsed
         * once and cached separately.
         */
        public transient ContentProxy contentProxy;
        public transient ContentProxy answerProxy;
        public transient ContentProxy analysisTextProxy;
    }

    public static class Option implements Serializable {
        public long id;
        public String seq;
        public String content;
        public transient ContentProxy contentProxy;
    }
}
