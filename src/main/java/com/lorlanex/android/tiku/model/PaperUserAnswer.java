package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/** The user's answer sheet of a paper, judged and scored by the server. */
public class PaperUserAnswer implements Serializable {
    public long id;
    public long paper_id;
    public float score;
    /**
     * TopicAnswer must be Serializable for this object to serialize.
     */
    public List<TopicAnswer> answer_detail;
}
