package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/** The user's answer to one topic; is_right: -1 not answered, 0 wrong, 1 partly right or not judged, 2 right. */
public class TopicAnswer implements Serializable {
    public long id;
    public long question_id;
    public List<String> answer;
    public String answer_str;
    public int is_right;
    /**
     * Not written when the answer is serialized, so it is null in a copy read back.
     */
    public transient ContentProxy mContentProxy;
}
